/*
 * No-argument callback that SubscriberMap runs at each lifecycle step.
 */
package com.talreza.kronos.socialproject.reactive.sample;

@FunctionalInterface
public interface Worker {
    void work();
}

/*
 * No-argument callback run before each onNext that a subscription schedules.
 */
package com.talreza.kronos.socialproject.reactive;

@FunctionalInterface
public interface Continued {
    void continued();
}

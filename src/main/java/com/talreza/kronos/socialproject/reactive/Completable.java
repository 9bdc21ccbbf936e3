/*
 * Single no-argument callback run when a subscription or subscriber finishes.
 */
package com.talreza.kronos.socialproject.reactive;

@FunctionalInterface
public interface Completable {
    void complete();
}

/*
 * Callback handed the Throwable a subscriber receives through onError.
 */
package com.talreza.kronos.socialproject.reactive;

@FunctionalInterface
public interface ErrorOccured {
    void error(Throwable t);
}

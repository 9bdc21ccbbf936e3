/*
 * Setup, teardown, batch-size and end-check hooks driven by the multiple subscriber.
 */
package com.talreza.kronos.socialproject.reactive;

public interface CollectionWorker {
    int size();
    void doFirst();
    void doLast();

    boolean isEnd();
}

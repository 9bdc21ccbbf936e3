/*
 * Single-method callback that takes one object and returns a result.
 */
package com.talreza.sp.queue;

@FunctionalInterface
public interface QueueWorker {
    public Object work(Object obj);
}

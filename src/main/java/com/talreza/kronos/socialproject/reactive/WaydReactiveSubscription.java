/*
 * Subscription that turns each request into one task on the shared executor rather than emitting n
 * items. A request above 1 runs the continued callback and then delivers a single onNext carrying
 * n as an int. A request of 1 or less runs the completable callback and then the subscriber's
 * onComplete. Subscribers keep the flow going by requesting again from onNext, so the executor
 * must stay open until the final request is scheduled.
 */
package com.talreza.kronos.socialproject.reactive;

import java.util.concurrent.ExecutorService;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaydReactiveSubscription implements Subscription {
    final Logger logger = LoggerFactory.getLogger(WaydReactiveSubscription.class);
    private final ExecutorService executorService;
    private final Continued continued;
    private final Completable completable;
    private Subscriber<? super Integer> subscriber;


    public WaydReactiveSubscription(Subscriber<? super Integer> subscriber, ExecutorService executorService, Continued continued, Completable completable) {
        this.executorService = executorService;
        this.subscriber = subscriber;
        this.completable = completable;
        this.continued = continued;
    }

    @Override
    public void request(long n) {
        try {
            // With a null executor, request does nothing, and the subscriber is never called.
            if (getExecutorService() != null) {
                if (n > 1L) {
                    // The narrowing cast keeps only the low 32 bits of n.
                    final int nextCount = (int) n;
                    getExecutorService().execute(() -> {
                        if (getContinued() != null) {
                            getContinued().continued();
                        }
                        if (getSubscriber() != null) {
                            getSubscriber().onNext(nextCount);
                        }
                    });
                }
                else {
                    getExecutorService().execute(() -> {
                        if (getCompletable() != null) {
                            getCompletable().complete();
                        }
                        if (getSubscriber() != null) {
                            getSubscriber().onComplete();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Catches the RejectedExecutionException thrown by a pool that is already shut down;
            // it is logged and no callback runs.
            logger.error(e.toString(), e);
        }
    }

    /**
     * Cancel only shuts the shared executor down, which also stops every other subscription using
     * it; no terminal signal is sent.
     */
    @Override
    public void cancel() {
        try {
            if (getExecutorService() != null) {
                getExecutorService().shutdown();
            }
        }
        catch (Exception e) {
            logger.error(e.toString(), e);
        }
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public Subscriber<? super Integer> getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(Subscriber<? super Integer> subscriber) {
        this.subscriber = subscriber;
    }

    public Completable getCompletable() {
        return completable;
    }

    public Continued getContinued() {
        return continued;
    }

}

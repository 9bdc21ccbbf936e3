/*
 * Publisher that hands each subscriber a new WaydReactiveSubscription sharing this publisher's
 * executor and its continued and completable callbacks. Nothing is emitted at subscribe time; work
 * starts only when the subscriber calls request. Every subscription from one publisher runs its
 * tasks on the same executor, so shutting it down stops all of them.
 */
package com.talreza.kronos.socialproject.reactive;

import java.util.concurrent.ExecutorService;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public class WaydReactivePublisher implements Publisher<Integer> {
    private final ExecutorService executor;
    private final Completable subscriptionCompletable;
    private final Continued subscriptionContinued;

    public WaydReactivePublisher(ExecutorService executor, Completable subscriptionCompletable, Continued subscriptionContinued) {
        this.executor = executor;
        this.subscriptionCompletable = subscriptionCompletable;
        this.subscriptionContinued = subscriptionContinued;
    }

    @Override
    public void subscribe(Subscriber<? super Integer> s) {
        s.onSubscribe(new WaydReactiveSubscription(s,
                getExecutor(),
                getSubscriptionContinued(),
                getSubscriptionCompletable()));
    }

    public Completable getSubscriptionCompletable() {
        return subscriptionCompletable;
    }

    public Continued getSubscriptionContinued() {
        return subscriptionContinued;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}

/*
 * Static entry points that wire a WaydReactivePublisher, backed by a new fixed thread pool of
 * nThreads, to a subscriber and start the flow by subscribing at once. The first overload takes
 * any subscriber. The others build a WaydReactiveSubscriber whose end callback shuts that pool
 * down, so the pool stops once that subscriber completes or gets an error. Those overloads differ
 * only in which optional callbacks they pass, and they leave the rest null.
 */
package com.talreza.kronos.socialproject.reactive;

import java.util.concurrent.Executors;

import org.reactivestreams.Subscriber;

public class WaydReactiveExecutor {
    /**
     * Nothing in this overload stops the pool, so ending it is left to the supplied subscriber.
     */
    public static void execute(int nThreads, Continued continued, Completable subscriptionCompletable, Subscriber subscriber) {
        WaydReactivePublisher publisher = new WaydReactivePublisher(Executors.newFixedThreadPool(nThreads), subscriptionCompletable, continued);
        publisher.subscribe(subscriber);
    }

    public static void execute(int initSubCount, int nThreads, Continued subscriptionContinued, Completable subscriptionCompletable, Completable subscriberCompletable, ErrorOccured subscriberErrorOccured) {
        WaydReactivePublisher publisher = new WaydReactivePublisher(Executors.newFixedThreadPool(nThreads), subscriptionCompletable, subscriptionContinued);
        publisher.subscribe(new WaydReactiveSubscriber(initSubCount, subscriberCompletable, () -> publisher.getExecutor().shutdown(), subscriberErrorOccured));
    }

    public static void execute(int initSubCount, int nThreads, Continued subscriptionContinued, Completable subscriptionCompletable, Completable subscriberCompletable) {
        WaydReactivePublisher publisher = new WaydReactivePublisher(Executors.newFixedThreadPool(nThreads), subscriptionCompletable, subscriptionContinued);
        publisher.subscribe(new WaydReactiveSubscriber(initSubCount, subscriberCompletable, () -> publisher.getExecutor().shutdown(), null));
    }

    public static void execute(int initSubCount, int nThreads, Continued subscriptionContinued, Completable subscriptionCompletable) {
        WaydReactivePublisher publisher = new WaydReactivePublisher(Executors.newFixedThreadPool(nThreads), subscriptionCompletable, subscriptionContinued);
        // With null completable and error callbacks, the subscriber only runs the shutdown end
        // callback when the countdown finishes.
        publisher.subscribe(new WaydReactiveSubscriber(initSubCount, null, () -> publisher.getExecutor().shutdown(), null));
    }
}

/*
 * Registry that builds, for each name, a subscriber and a matching subscription, wired to each
 * other and to one shared ten-thread pool. execute then starts them all. Every request, onNext,
 * onComplete and onError body runs as a pool task, so callbacks are asynchronous. Demand is one
 * AtomicInteger shared by all subscribers: each onNext raises it and requests the new value, and
 * once it reaches maxSubscribeCount the next onNext cancels instead. The last subscriber to
 * complete runs the last worker and shuts the pool down.
 */
package com.talreza.kronos.socialproject.reactive.sample;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscriberMap {
    private final ExecutorService executor = Executors.newFixedThreadPool(10);
    static Logger logger = LoggerFactory.getLogger(SubscriberMap.class);

    /**
     * Keyed by name, so subscribing a name twice replaces both entries and only the last pair
     * starts.
     */
    Map<String, Subscriber<String>> subscriberMap = new HashMap<String, Subscriber<String>>();
    Map<String, Subscription> subscrptionMap = new HashMap<String, Subscription>();

    private int initialSubscribeCount = 1;
    /**
     * Shared ceiling: once subscribeCount reaches it, any subscriber's next onNext cancels instead
     * of requesting.
     */
    private int maxSubscribeCount = 11;
    /**
     * One counter for all subscribers, so their requests push each other toward the ceiling.
     */
    private AtomicInteger subscribeCount = new AtomicInteger(initialSubscribeCount);
    /** Number of registered subscribers that have completed. */
    private AtomicInteger completeCount = new AtomicInteger(0);

    public void shutdown() {
        this.executor.shutdown();
    }

    public void subscribe(String name, Worker sub, Worker next, Worker complete, Worker error, Worker last) {
        Subscriber<String> subscriber = new Subscriber<String>() {
            private Subscription subscription;
            @Override
            public void onSubscribe(Subscription s) {
                this.subscription = s;
                // The first request uses the current shared count, which is 1 unless other
                // subscribers have already raised it.
                this.subscription.request(subscribeCount.get());
            }

            @Override
            public void onNext(String name) {
                executor.execute(()->{
                    if (next != null) next.work();
                    if (subscribeCount.get() >= maxSubscribeCount) {
                        // Canceling
                        this.subscription.cancel();
                    }
                    else {
                        this.subscription.request(subscribeCount.incrementAndGet());
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                logger.error("Subscriber's error was occured by {}", t.toString());
                executor.execute(()->{
                    if (error != null) error.work();
                });
            }

            @Override
            public void onComplete() {
                /* 구독자의 최종 값 handling */
                executor.execute(()->{
                    if (complete != null) complete.work();
                    // Each completion lowers the count; when every registered subscriber has
                    // completed, the last worker runs and the pool shuts down for every subscriber.
                    subscribeCount.decrementAndGet();
                    if (completeCount.incrementAndGet() == subscriberMap.size()) {
                        if (last != null) last.work();
                        // Tasks already queued still run after shutdown, but any later execute on
                        // this pool is rejected.
                        executor.shutdown();
                    }
                });
            }
        };
        // Alias that the subscription's methods use to reach this subscriber.
        final Subscriber<String> subsciber = subscriber;

        Subscription subscription = new Subscription() {

            @Override
            public void request(long n) {
                executor.execute(()->{
                    if (sub != null) sub.work(); /* 구독자가 구독했을 때 */

                    // Positive demand delivers one onNext carrying the name, whatever n is. Zero
                    // ends the stream, and negative demand reports an error.
                    if (n > 0) {
                        subsciber.onNext(name);
                    }
                    else if (n == 0){
                        subsciber.onComplete();
                    }
                    else {
                        subsciber.onError(new Exception("Not available subscription count"));
                    }
                });
            }

            /* 구독 취소 */
            @Override
            public void cancel() {
                // Cancel goes straight to onComplete, which queues the completion work on the
                // pool.
                subsciber.onComplete();
            }

        };
        this.subscriberMap.put(name, subscriber);
        this.subscrptionMap.put(name, subscription);
    }

    /**
     * Call this after all subscribe calls; each subscriber gets the subscription stored under its
     * name.
     */
    public void execute() {
        this.subscriberMap.forEach((n, s) -> {
            s.onSubscribe(this.subscrptionMap.get(n));
        });
    }


    /*
  Test Code
    */
    public static void main(String[] args) {
        try {
            // Ten names share one pool and one counter, and the pool shuts down once all ten have
            // completed.
            SubscriberMap map = new SubscriberMap();
            for (int i=0; i < 10; i++) {
                map.subscribe("TEST" + i, () -> {
                                        },
                        () -> logger.info("#### next ..... ####"),
                        () -> logger.info("#### complete ..... ####"),
                        () -> {
                                        },
                        () -> {logger.info("#### All is completed ..... ####");});
            }
            map.execute();
            // execute returns at once, so FINAL can be logged before the pool work finishes.
            logger.info("############## FINAL ##################");
        }
        catch (Exception e) {
          logger.error(e.toString(), e);
        }
    }

}

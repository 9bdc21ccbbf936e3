/*
 * Publisher that gives each subscriber a new EddySubscription tied to this instance's three-thread
 * pool and name. subscribe only logs and calls onSubscribe; items flow once the subscriber
 * requests. Each subscription keeps its own counter, so every subscriber to one publisher gets its
 * own first item.
 */
package com.talreza.kronos.socialproject.reactive.sample;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EddyPublisher implements Publisher<Integer> {
    static Logger logger = LoggerFactory.getLogger(EddyPublisher.class);
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    // 구독자가 subscribe()를 실행하면 구독하겠다는 subscriber가 왔으니까..
    public void subscribe(Subscriber<? super Integer> s) {
        logger.info("{} EddyPublisher is subscribing.....", this.getName());
        s.onSubscribe(new EddySubscription(s, executor, this.getName()));
    }

}

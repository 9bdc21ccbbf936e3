/*
 * Demo main that subscribes three EddySubscriber instances to three separate EddyPublisher
 * instances, each publisher with its own three-thread pool. Each subscriber receives one item and
 * then onComplete, and the third overrides onComplete to log a distinct marker. The Processor
 * methods on EddyApplication itself are empty, and main does not use them. The final println can
 * appear before the pool threads log, since subscribe only schedules work.
 */
package com.talreza.kronos.socialproject.reactive.sample;

import org.reactivestreams.Processor;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class EddyApplication implements Processor {
    public static void main(String[] args) {
        // MyPublisher 첫번째
        EddyPublisher publisher1 = new EddyPublisher();
        // MyPublisher 두번째
        EddyPublisher publisher2 = new EddyPublisher();
        // MyPublisher 세번째
        EddyPublisher publisher3 = new EddyPublisher();

        EddySubscriber subscriber1 = new EddySubscriber("### 1");
        EddySubscriber subscriber2 = new EddySubscriber("### 2");
        EddySubscriber subscriber3 = new EddySubscriber("### 3") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onComplete() {
                logger.info("{} subscriber - !!!!!!!!!!!!!!!!!!!!! onComplete", this.name);
            }
        };

        publisher1.setName("MyPublisher1");
        publisher2.setName("MyPublisher2");
        publisher3.setName("MyPublisher3");

        // 한번 subscribe 시 onSubscribe가 호출된다
        publisher1.subscribe(subscriber1);
        publisher2.subscribe(subscriber2);
        publisher3.subscribe(subscriber3);

        System.out.println("################# @@@@@@@@@@@@@@@@@@@");
    }

    @Override
    public void subscribe(Subscriber s) {

    }

    @Override
    public void onSubscribe(Subscription s) {

    }

    @Override
    public void onNext(Object o) {

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}

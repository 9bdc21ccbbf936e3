/*
 * Subscription that emits at most one item. Each unit of demand queues a task on the publisher's
 * pool, and that task increments a per-subscription counter. The task that sees 1 sends onNext(1),
 * and every later task sends onComplete. So requesting 3 at once gives one onNext and two
 * onComplete calls, in whatever order the pool runs them.
 */
package com.talreza.kronos.socialproject.reactive.sample;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EddySubscription implements Subscription {
    final Logger logger = LoggerFactory.getLogger(EddySubscription.class);

    private final ExecutorService executorService;
    private Subscriber<? super Integer> subscriber;
    private final AtomicInteger value;
    private String name;

    // EddySubscription은 초기화할 때 EddyPublisher가 가진 executor를 얻어온다
    EddySubscription(Subscriber<? super Integer> subscriber, ExecutorService executorService, String name) {
        this.subscriber = subscriber; // 구독정보...
        this.executorService = executorService;
        this.name = name;
        this.value = new AtomicInteger();
    }

    @Override
    public void request(long n) {
        // Negative demand queues nothing and sends no signal.
        if (n >= 0) {
            // 요청 건수만큼 스레드 풀에 작업을 넣는다
            for (int i = 0; i < n; i++) {
                executorService.execute(() -> {
                    int count = value.incrementAndGet();
                    // 첫 항목만 onNext로 전달하고 이후에는 완료 처리한다
                    if (count > 1) {
                        logger.info("{} Item is Over", this.name);
                        subscriber.onComplete();
                    }
                    else {
                        logger.info("{} Push item {}", this.name, count);
                        subscriber.onNext(count);
                    }

                });
            }
        }
    }

    @Override
    public void cancel() {
        // Cancel sends onComplete directly on the calling thread and leaves tasks already queued
        // in place.
        subscriber.onComplete();
    }

}

/*
 * Subscriber that requests one item at a time. onSubscribe stores the subscription and asks for
 * one. Each onNext decrements count, and when it reaches zero it resets count and requests one
 * more. With EddySubscription the second request yields onComplete, so each instance sees a single
 * onNext. Construction runs the no-argument constructor of MultiComplexMapMasher.
 */
package com.talreza.kronos.socialproject.reactive.sample;

import com.talreza.kronos.socialproject.observe.MultiComplexMapMasher;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EddySubscriber extends MultiComplexMapMasher implements Subscriber<Integer> {
    private static final long serialVersionUID = 1L;

    static Logger logger = LoggerFactory.getLogger(EddySubscriber.class);
    private Integer count;
    /**
     * Batch size. With a value of 1, every onNext brings count to zero and requests again.
     */
    private final Integer DEMAND_COUNT = 1;
    private Subscription subscription;
    protected String name;

    EddySubscriber(String name) {
        super();
        this.name = name;
    }

    @Override
    public void onSubscribe(Subscription s) {
        logger.info("{} ########## Subscribing.... of {} ", this.name, s.toString());
        // 카운트 1로 초기화
        count = DEMAND_COUNT;
        // Subscription 객체를 서브스크라이버 내부에 보관
        this.subscription = s;

        // 구독 요청을 보냄
        subscription.request(DEMAND_COUNT);
    }

    @Override
    public void onNext(Integer integer) {
        logger.info("{} Subscriber onNext", this.name);
        // The lock keeps the decrement and zero check on count together when pool threads deliver
        // onNext concurrently.
        synchronized (this) {
            count--;
            if (count == 0) {
                logger.info("{} Subscriber count is Zero", this.name);
                // 요청건수 초기화 (요청 건수를 1건으로 만들어서 전송한다)
                count = DEMAND_COUNT;
                // 1건만 구독요청함
                subscription.request(count);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        logger.info("{} subscriber - onError", this.name);
    }

    @Override
    public void onComplete() {
        logger.info("{} subscriber - onComplete", this.name);
    }

}

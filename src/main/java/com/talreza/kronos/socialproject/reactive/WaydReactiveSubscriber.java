/*
 * Subscriber that drives a countdown. It requests requestCount on subscribe, and each onNext
 * requests one less than the count it received. Under WaydReactiveSubscription, any request above
 * 1 yields an onNext carrying that number. So a count of 40 gives onNext(40), request 39, and so
 * on down to onNext(2) and request 1, which triggers onComplete. Completion runs completable and
 * then endable, and an error runs errorOccured and then endable, so endable fires on either
 * ending.
 */
package com.talreza.kronos.socialproject.reactive;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaydReactiveSubscriber implements Subscriber<Integer> {
    static Logger logger = LoggerFactory.getLogger(WaydReactiveSubscriber.class);
    private Subscription subscription;
    /**
     * Initial demand sent in onSubscribe. It defaults to 1, which completes at once under
     * WaydReactiveSubscription.
     */
    private Integer requestCount;
    private final Completable completable;
    private final Completable endable;
    private final ErrorOccured errorOccured;

    public WaydReactiveSubscriber(Completable completable, Completable endable, ErrorOccured errorOccured) {
        this.completable = completable;
        this.endable = endable;
        this.errorOccured = errorOccured;
        this.requestCount = 1;
    }

    public WaydReactiveSubscriber(int cnt, Completable completable, Completable endable, ErrorOccured errorOccured) {
        this.completable = completable;
        this.endable = endable;
        this.errorOccured = errorOccured;
        this.requestCount = cnt;
    }

    @Override
    public void onSubscribe(Subscription s) {
        setSubscription(s);
        getSubscription().request(this.requestCount);
    }

    @Override
    public void onNext(Integer count) {
        // The lock serializes onNext calls delivered by pool threads, and the decrement changes
        // only the local parameter.
        synchronized (this) {
            count--;
            subscription.request(count);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (getErrorOccured() != null) {
            getErrorOccured().error(t);
        }
        if (getEndable() != null) {
            getEndable().complete();
        }
    }

    @Override
    public void onComplete() {
        if (getCompletable() != null) {
            getCompletable().complete();
        }
        if (getEndable() != null) {
            getEndable().complete();
        }
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public Integer getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(Integer requestCount) {
        this.requestCount = requestCount;
    }

    public Completable getCompletable() {
        return completable;
    }

    public ErrorOccured getErrorOccured() {
        return errorOccured;
    }

    public Completable getEndable() {
        return endable;
    }


}

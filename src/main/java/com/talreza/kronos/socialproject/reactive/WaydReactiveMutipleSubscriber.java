/*
 * A WaydReactiveSubscriber whose request sizes come from a CollectionWorker instead of the count
 * it receives. setCollectionWorker must be called before subscribing, because onSubscribe calls
 * doFirst and requests size() straight away. Each onNext requests another batch of size() until
 * isEnd reports true, and then it runs doLast.
 */
package com.talreza.kronos.socialproject.reactive;

import org.reactivestreams.Subscription;

public class WaydReactiveMutipleSubscriber extends WaydReactiveSubscriber {
    private CollectionWorker collectionWorker;

    public WaydReactiveMutipleSubscriber(Completable completable, Completable endable, ErrorOccured errorOccured) {
        super(completable, endable, errorOccured);
    }

    public WaydReactiveMutipleSubscriber(int cnt, Completable completable, Completable endable, ErrorOccured errorOccured) {
        super(cnt, completable, endable, errorOccured);
    }

    @Override
    public void onSubscribe(Subscription s) {
        setSubscription(s);
        getCollectionWorker().doFirst();
        getSubscription().request(getCollectionWorker().size());
    }

    @Override
    public void onNext(Integer count) {
        synchronized (this) {
            if (!getCollectionWorker().isEnd()) {
                getSubscription().request(getCollectionWorker().size());
            }
            else {
                getCollectionWorker().doLast();
                // A request of 1 falls to the completion branch of WaydReactiveSubscription, so
                // onComplete follows doLast.
                getSubscription().request(1);
            }
        }
    }

    public CollectionWorker getCollectionWorker() {
        return collectionWorker;
    }

    public void setCollectionWorker(CollectionWorker collectionWorker) {
        this.collectionWorker = collectionWorker;
    }
}

package com.telnevan.gaojijiao.utils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * App-wide event bus on an RxJava 1 Subject. post() may be called from any thread; subscribers
 * get the events posted after they subscribed. Subscriptions can be kept under a key (usually the
 * screen) and ended together with unSubscribe(key).
 */
public class RxBus {
    private static volatile RxBus defaultInstance;

    private final Subject<Object, Object> bus;
    private final Map<Object, CompositeSubscription> subscriptions = new HashMap<>();

    public RxBus() {
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * The posted events of the given type.
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public synchronized void addSubscription(Object key, Subscription subscription) {
        CompositeSubscription composite = subscriptions.get(key);
        if (composite == null) {
            composite = new CompositeSubscription();
            subscriptions.put(key, composite);
        }
        composite.add(subscription);
    }

    public synchronized void unSubscribe(Object key) {
        CompositeSubscription composite = subscriptions.remove(key);
        if (composite != null) {
            composite.unsubscribe();
        }
    }
}

// Stand-in for okrx 0.1 (com.lzy.okrx.RxAdapter, OkGo's RxJava 1 adapter): request.getCall(converter,
// RxAdapter.create()) gives an rx.Observable that sends the request when subscribed (on
// Schedulers.io()), emits the converted value once and completes, or emits the error (also for a
// 404/5xx status). Unsubscribing cancels the HTTP call.
package com.lzy.okrx;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class RxAdapter<T> implements CallAdapter<Observable<T>> {

    public RxAdapter() {
    }

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<T>();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> Observable<T> adapt(final Call<R> call) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                final Call<R> c = call.clone();
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        c.cancel();
                    }
                }));
                R value;
                try {
                    value = c.execute();
                } catch (Throwable t) {
                    if (!subscriber.isUnsubscribed()) subscriber.onError(t);
                    return;
                }
                if (subscriber.isUnsubscribed()) return;
                subscriber.onNext((T) value);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}

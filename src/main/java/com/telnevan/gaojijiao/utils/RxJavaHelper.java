package com.telnevan.gaojijiao.utils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * io_main() runs the work on the io scheduler and delivers on the main thread. As a Subscriber,
 * subclasses handle the values in _onNext and any error in _onError.
 */
public abstract class RxJavaHelper extends Subscriber<Object> {

    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        _onError(e);
    }

    @Override
    public void onNext(Object o) {
        _onNext(o);
    }

    public abstract void _onNext(Object o);

    public abstract void _onError(Throwable e);
}

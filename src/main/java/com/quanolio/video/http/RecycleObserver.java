/*
 * Subscribes for side effects only: values are ignored, an error is printed, and the subscription
 * is disposed once the stream ends.
 */
package com.quanolio.video.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Fire-and-forget observer: logs a failure and releases the subscription when the stream ends.
 */
public class RecycleObserver<T> implements Observer<T> {
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }

    /**
     * Does nothing when no subscription arrived or it is already disposed, so a second terminal
     * call changes nothing.
     */
    private void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}

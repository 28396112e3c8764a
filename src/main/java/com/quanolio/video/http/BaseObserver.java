/*
 * Adapts RxJava's Observer so that subclasses implement only onSuccess and onFailure. Each emitted
 * item goes to onSuccess, and any failure, whether thrown by onSuccess or signalled by the stream,
 * reaches onFailure with a flag saying whether it counts as a network error.
 */
package com.quanolio.video.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<T> {
    protected Context mContext;

    public BaseObserver(Context context) {
        this.mContext = context;
    }

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T entity) {
        // An exception thrown by onSuccess is rerouted to onError, so it still reaches onFailure,
        // usually with isNetWorkError false.
        try {
            onSuccess(entity);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Connection, timeout, socket, unknown-host and JSON parse failures are all treated as
        // network errors, and anything else gets false. Exceptions thrown by onFailure itself are
        // caught and only printed, so they never travel back into RxJava.
        try {
            // 判断链接异常， 统一封装返回数据
            if (e instanceof ConnectException ||
                    e instanceof OnErrorNotImplementedException ||
                    e instanceof TimeoutException ||
                    e instanceof SocketException ||
                    e instanceof SocketTimeoutException ||
                    e instanceof NetworkErrorException ||
                    e instanceof JsonParseException ||
                    e instanceof UnknownHostException) {
                onFailure(e, true);
            } else {
                onFailure(e, false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    protected void onCodeError(T entity) throws Exception {

    }

    protected abstract void onSuccess(T entity) throws Exception;

    protected abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;
}

/*
 * Adapts an RxJava observer to the server's BaseEntity response envelope. Each emitted entity is
 * split by its success flag: onSuccess gets the data and message, and onCodeError gets the server
 * code and message. Stream errors go to onFailure, flagged as network-related or not. Subclasses
 * implement only the three abstract callbacks; any exception they throw is caught and printed, so
 * it never reaches RxJava.
 */
package asy;

import android.accounts.NetworkErrorException;

import asy.bean.BaseEntity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {
    /**
     * The Disposable is not stored, so this observer has no handle to cancel its own request.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull BaseEntity<T> tBaseEntity) {
        if (tBaseEntity.success) {
            try {
                this.onSuccess(tBaseEntity.data,tBaseEntity.message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.onCodeError(tBaseEntity.code,tBaseEntity.message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        try {
            // SocketTimeoutException is listed separately because it extends
            // InterruptedIOException, not TimeoutException. For example, an unresolvable host
            // raises UnknownHostException and gives true, while a non-2xx reply raised by
            // Retrofit's RxJava adapter gives false.
            if (e instanceof ConnectException
                    || e instanceof TimeoutException
                    || e instanceof SocketTimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException) {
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

    protected abstract void onSuccess(T t, String msg) throws Exception;

    protected abstract void onCodeError(String code, String msg) throws Exception;

    protected abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;
}

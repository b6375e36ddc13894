/*
 * Applies the same routing as BaseObserver to the XCBaseEntity envelope. A status of "0" sends the
 * payload and message to onSuccess, any other status goes to onCodeError, and stream errors reach
 * onFailure with a network flag. Exceptions thrown by the callbacks are caught and printed.
 */
package asy;

import android.accounts.NetworkErrorException;

import asy.bean.XCBaseEntity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class XCBaseObserver<T> implements Observer<XCBaseEntity<T>> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull XCBaseEntity<T> tBaseEntity) {
        // The status is compared as text, so values such as "00" count as errors. A null status
        // throws NullPointerException here, before either try block.
        if (tBaseEntity.status.equals("0")) {
            try {
                this.onSuccess(tBaseEntity.payload,tBaseEntity.message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.onCodeError(tBaseEntity.status,tBaseEntity.message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        try {
            // SocketTimeoutException is not listed and does not extend any listed type, so a
            // socket read timeout is reported with false here.
            if (e instanceof ConnectException
                    || e instanceof TimeoutException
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

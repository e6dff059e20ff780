package com.brarivio.smarthome.httpUtils;

import android.content.Context;

import rx.Subscriber;

/**
 * Subscriber for the API calls: every failure is turned into a ResponeThrowable by
 * ExceptionHandle. The context must be an Activity (a 401 finishes it).
 */
public abstract class MySubscriber<T> extends Subscriber<T> {
    private Context context;

    public MySubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onError(Throwable e) {
        onError(ExceptionHandle.handleException(e, context));
    }

    public abstract void onError(ExceptionHandle.ResponeThrowable e);

    @Override
    public void onCompleted() {
    }
}

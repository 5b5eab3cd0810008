package com.dalrevex.sdk.ucenter.utils;

import android.content.Context;

import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.utils.Toaster;

/**
 * A page's answer to its request: a failure or an error is shown as a toast and the page stays.
 */
public abstract class PageDispatcher<T> implements DispatcherCallback<T> {
    private final Context context;

    public PageDispatcher(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(int code, String msg) {
        Toaster.show(context, msg);
    }

    @Override
    public void onError(Exception e) {
        Toaster.show(context, e.getMessage());
    }
}

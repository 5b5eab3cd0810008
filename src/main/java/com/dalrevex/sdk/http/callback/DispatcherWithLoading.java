/*
 * Wraps a dispatcher so that the loading dialog, shown as soon as the wrapper is constructed, is
 * dismissed when any result arrives. Success, failure and error are each forwarded through
 * DispatcherManager after the dismiss. Create the wrapper just before sending the request, since
 * only a result closes the dialog.
 */
package com.dalrevex.sdk.http.callback;

import android.app.Activity;

import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.views.ViewManager;

/**
 * Shows the loading dialog from its creation until the request it waits for ends, then hands the
 * result on.
 */
public class DispatcherWithLoading<T> implements DispatcherCallback<T> {
    private final Dispatcher<T> dispatcher;

    public DispatcherWithLoading(Activity activity, Dispatcher<T> dispatcher) {
        this.dispatcher = dispatcher;
        ViewManager.showLoading(activity);
    }

    @Override
    public void onSuccess(String msg, T data) {
        // Dismissed before forwarding, so the dialog is gone even if the wrapped dispatcher
        // throws.
        ViewManager.dismissLoading();
        DispatcherManager.getInstance().onSuccess(dispatcher, msg, data);
    }

    @Override
    public void onFailure(int code, String msg) {
        ViewManager.dismissLoading();
        DispatcherManager.getInstance().onFailure(dispatcher, code, msg);
    }

    @Override
    public void onError(Exception e) {
        ViewManager.dismissLoading();
        DispatcherManager.getInstance().onError(dispatcher, e);
    }
}

package com.dalrevex.sdk.common.interfaces;

/**
 * Goes on with the data of a success; a failure or an error goes on to the given dispatcher.
 */
public abstract class Then<T> implements DispatcherCallback<T> {
    private final Dispatcher<?> next;

    public Then(Dispatcher<?> next) {
        this.next = next;
    }

    @Override
    public void onFailure(int code, String msg) {
        DispatcherManager.getInstance().onFailure(next, code, msg);
    }

    @Override
    public void onError(Exception e) {
        DispatcherManager.getInstance().onError(next, e);
    }
}

package com.dalrevex.sdk.common.interfaces;

/**
 * Hears of each sign-in, with the way the user signed in (source).
 */
public interface AuthDispatcherSuccess<T> extends DispatcherSuccess<T> {
    void onSuccess(String msg, String source, T data);
}

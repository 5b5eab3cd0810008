/*
 * Callback kind for an exception, which Then passes on unchanged.
 */
package com.dalrevex.sdk.common.interfaces;

public interface DispatcherError<T> extends Dispatcher<T> {
    void onError(Exception e);
}

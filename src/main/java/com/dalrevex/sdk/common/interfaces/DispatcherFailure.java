/*
 * Callback kind for a failure reported as a code and a message.
 */
package com.dalrevex.sdk.common.interfaces;

public interface DispatcherFailure<T> extends Dispatcher<T> {
    void onFailure(int code, String msg);
}

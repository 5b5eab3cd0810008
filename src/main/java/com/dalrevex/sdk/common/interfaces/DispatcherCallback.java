package com.dalrevex.sdk.common.interfaces;

/**
 * Hears of success, failure and error alike.
 */
public interface DispatcherCallback<T> extends DispatcherSuccess<T>, DispatcherFailure<T>, DispatcherError<T> {
}

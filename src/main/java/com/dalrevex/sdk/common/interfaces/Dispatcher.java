package com.dalrevex.sdk.common.interfaces;

/**
 * Common type of every result callback; DispatcherManager calls the kinds it implements.
 */
public interface Dispatcher<T> {
}

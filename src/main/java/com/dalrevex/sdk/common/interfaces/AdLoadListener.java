package com.dalrevex.sdk.common.interfaces;

/**
 * Hears whether an ad loaded.
 */
public interface AdLoadListener {
}

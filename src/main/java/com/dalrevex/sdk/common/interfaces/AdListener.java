package com.dalrevex.sdk.common.interfaces;

/**
 * Hears what happens to a shown ad.
 */
public interface AdListener {
}

package com.dalrevex.sdk.common.interfaces;

/**
 * Hears whether an ad loaded.
 */
public interface AdLoadListener {
    void onAdLoaded(String sceneName);

    void onAdLoadFailed(String sceneName, int code, String msg);
}

package com.dalrevex.sdk.common.interfaces;

/**
 * Hears what happens to a shown ad.
 */
public interface AdListener {
    void onAdShow(String sceneName);

    /** The viewer earned the scene's reward. */
    void onAdReward(String sceneName);

    void onAdClose(String sceneName);

    void onAdShowFailed(String sceneName, int code, String msg);
}

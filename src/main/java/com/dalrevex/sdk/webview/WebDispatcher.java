package com.dalrevex.sdk.webview;

/**
 * What the SDK's web pages ask of the app through their JavaScript bridge.
 */
public interface WebDispatcher {
    void jsAskConsume(String orderRound);
}

/*
 * Close listener for the ads-wall page opened by AdsWallWebPageTask; its empty onFinish means the
 * game gets no close notification.
 */
package com.zenvovo.platform.android.game.proxy;

import com.efun.sdk.callback.EfunWebviewCallback;

/**
 * 广告墙web页面
 */
final class AdsWallWebPageCallback implements EfunWebviewCallback {

    AdsWallWebPageCallback(final AdsWallWebPageTask owner) {
        this.owner=owner;

    }


    @Override
    public void onFinish() {

    }

    final AdsWallWebPageTask owner;
}

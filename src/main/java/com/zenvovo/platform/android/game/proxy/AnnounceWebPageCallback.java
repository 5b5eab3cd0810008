/*
 * Close listener for the announcement page opened by AnnounceWebPageTask; its empty onFinish means
 * the game gets no close notification.
 */
package com.zenvovo.platform.android.game.proxy;

import com.efun.sdk.callback.EfunWebviewCallback;

/**
 * 公告web页面关闭回调
 */
final class AnnounceWebPageCallback implements EfunWebviewCallback {

AnnounceWebPageCallback(final AnnounceWebPageTask owner) {
        this.owner=owner;
    }


    @Override
    public void onFinish() {

    }

    final AnnounceWebPageTask owner;
}

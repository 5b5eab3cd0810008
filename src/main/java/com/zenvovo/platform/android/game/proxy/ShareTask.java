package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.efun.sdk.entrance.EfunSDK;

import org.json.JSONObject;

/**
 * 分享链接 (share a link)
 */
final class ShareTask implements Runnable {

    ShareTask(final ZenvovoCustomManagerImpl manager, final Object[] params, final Activity ctx) {
        this.manager=manager;
        this.params=params;
        this.ctx=ctx;
    }



    @Override
    public void run() {
        // params[0] must carry "url". A missing key or a wrong-typed argument is only logged, and
        // nothing is shared.
        try {
            JSONObject parmes = (JSONObject) params[0];
            final IZenvovoCallBack callBack = (IZenvovoCallBack) params[1];
            String url = parmes.getString("url");//分享链接地址
            EfunSDK.getInstance().efunShare(ctx, url, new ShareCallback(this, callBack));
        } catch (Exception e) {
            Log.e(manager.TAG, e.toString());
        }
    }
    final ZenvovoCustomManagerImpl manager;
    final Object[] params;
    final Activity ctx;
}

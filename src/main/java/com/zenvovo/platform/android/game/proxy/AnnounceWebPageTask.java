/*
 * Opens the announcement web page on the UI thread, where efunAnnounceWebPage posts this task. It
 * reads the widthRatio and heightRatio strings from params[0], builds the announcement entity with
 * an AnnounceWebPageCallback and hands it to EfunSDK.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.entity.EfunWebPageEntity;

import org.json.JSONObject;

/**
 * 公告 打开web页面
 */
final class AnnounceWebPageTask implements Runnable {

    AnnounceWebPageTask( final ZenvovoCustomManagerImpl manager, final Object[] params, final Activity ctx ) {
        this.manager=manager;
        this.params=params;
        this.ctx=ctx;
    }


    @Override
    public void run() {
        try {
            JSONObject parmes = (JSONObject) params[0];
            String widthRatio = parmes.getString("widthRatio");
            String heightRatio = parmes.getString("heightRatio");
            AnnounceWebPageCallback announceWebPageCallback = new AnnounceWebPageCallback(this);
            EfunWebPageEntity webPageEntity = EfunWebPageEntity.getAnnounceEntity(announceWebPageCallback);
            // Float.valueOf parses the ratio strings, e.g. "1" becomes 1.0f. A non-numeric or
            // missing value throws into the catch, which only logs it, and the page stays closed.
            webPageEntity.setScreenRatio(Float.valueOf(widthRatio), Float.valueOf(heightRatio));
            EfunSDK.getInstance().efunOpenWebPage(ctx, webPageEntity);
        } catch (Exception e) {
            Log.e(manager.TAG, e.toString());
        }

    }
    final ZenvovoCustomManagerImpl manager;
    final Object[] params;
    final Activity ctx;
}

/*
 * Opens the app-comment web page. params[0] is a JSONObject with role, server and customized
 * fields, and params[1] is the game callback, which AppCommentWebPageCallback calls when the page
 * finishes. The customized key and value are set on the entity before EfunSDK opens it.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.entity.EfunWebPageEntity;

import org.json.JSONObject;

/**
 * 评论 web页面
 */
final class AppCommentWebPageTask implements Runnable {

    AppCommentWebPageTask( final ZenvovoCustomManagerImpl manager, final Object[] params, final Activity ctx) {
        this.manager=manager;
        this.params=params;
        this.ctx=ctx;
    }


    @Override
    public void run() {
        try {
            JSONObject parmes = (JSONObject) params[0];
            final IZenvovoCallBack callBack = (IZenvovoCallBack) params[1];
            String roolId = parmes.getString("role_id");
            String role_name = parmes.getString("role_name");
            String serverno = parmes.getString("serverno");
            // This task reads the level under "roleLevel", while the other Efun tasks read
            // "role_level". Any missing key throws JSONException into the catch, so nothing opens
            // and the callback is never called.
            final String  roolLevel = parmes.getString("roleLevel");
            String customizedKey = parmes.getString("CustomizedKey");
            String customizedValue = parmes.getString("CustomizedValue");

            AppCommentWebPageCallback appCommentWebPageCallback = new AppCommentWebPageCallback(this, callBack);

            EfunWebPageEntity webPageEntity = EfunWebPageEntity.getAppCommentEntity(roolId, role_name, serverno, roolLevel, appCommentWebPageCallback);
            webPageEntity.setCustomizedKey(customizedKey);
            webPageEntity.setCustomizedValue(customizedValue);
             EfunSDK.getInstance().efunOpenWebPage(ctx, webPageEntity);
        } catch (Exception e) {
            Log.e(manager.TAG, e.toString());
        }

    }
    final ZenvovoCustomManagerImpl manager;
    final Object[] params;
    final Activity ctx;
}

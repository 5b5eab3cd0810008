/*
 * Opens the permission web page with a PermissionWebPageCallback that reports to the game callback
 * in params[1]. It first requires params[0] to hold serverno and role_id; a missing key stops it
 * in the catch with a log line.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.entity.EfunWebPageEntity;

import org.json.JSONObject;

/**
 * 打开权限web页面
 */
final class PermissionWebPageTask implements Runnable {

    PermissionWebPageTask( final ZenvovoCustomManagerImpl manager , final Object[] params, final Activity ctx ) {
        this.manager=manager;
        this.params=params;
        this.ctx=ctx;
    }



    @Override
    public void run() {
        try {
            JSONObject parmes = (JSONObject) params[0];
            final IZenvovoCallBack callBack = (IZenvovoCallBack) params[1];
            // 仅检查参数是否存在
            parmes.getString("serverno");
            parmes.getString("role_id");
            PermissionWebPageCallback permissionWebPageCallback = new PermissionWebPageCallback(this, callBack);
            // The entity gets an empty String array. The two checked values are not passed to it,
            // and the game callback is reached only when the page finishes.
            EfunWebPageEntity webPageEntity = EfunWebPageEntity.getPermissionEntity(permissionWebPageCallback, new String[0]);
            EfunSDK.getInstance().efunOpenWebPage(ctx, webPageEntity);
        } catch (Exception e) {
            Log.e(manager.TAG, e.toString());
        }

    }
    final ZenvovoCustomManagerImpl manager;
    final Object[] params;
    final Activity ctx;
}

/*
 * Tells the game the permission page has finished by sending {"state":true} to the
 * IZenvovoCallBack from PermissionWebPageTask. A JSON failure is only printed.
 */
package com.zenvovo.platform.android.game.proxy;

import com.efun.sdk.callback.EfunWebviewCallback;

import org.json.JSONObject;

/**
 * 权限web页面关闭回调
 */
final class PermissionWebPageCallback implements EfunWebviewCallback {

    PermissionWebPageCallback(final PermissionWebPageTask owner ,final IZenvovoCallBack callBack) {
        this.owner=owner;
        this.callBack=callBack;
    }



    @Override
    public void onFinish() {
        try {
            JSONObject json = new JSONObject();
            json.put("state", true);
            callBack.onSuccess(json);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    final PermissionWebPageTask owner;
    final IZenvovoCallBack callBack;
}

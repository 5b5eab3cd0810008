/*
 * Converts the share outcome into a game callback: success sends {"state":true} to onSuccess and
 * failure sends {"state":false} to onError. The SDK's Bundle is dropped, so the game learns only
 * whether the share worked.
 */
package com.zenvovo.platform.android.game.proxy;

import android.os.Bundle;

import com.efun.sdk.callback.EfunShareCallback;

import org.json.JSONObject;

/**
 * 分享结果回调
 */
final class ShareCallback implements EfunShareCallback {

    ShareCallback(final ShareTask owner , final IZenvovoCallBack callBack) {
        this.owner=owner;
        this.callBack=callBack;
    }


    @Override
    public void onShareSuccess(Bundle bundle) {
        try {
            JSONObject json = new JSONObject();
            json.put("state", true);
            //回调
            callBack.onSuccess(json);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onShareFail(Bundle bundle) {
        try {
            JSONObject json = new JSONObject();
            json.put("state", false);
            //回调
            callBack.onError(json);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    final ShareTask owner;
    final IZenvovoCallBack callBack;
}

/*
 * Forwards the menu code string from the NaverGame home page to the game as {"state": result} via
 * onSuccess, then logs it under the manager's tag, reached through owner. Only NaverGameTask's
 * type 1 installs this callback.
 */
package com.zenvovo.platform.android.game.proxy;

import android.util.Log;

import com.efun.sdk.callback.EfunNaverGameCallback;

import org.json.JSONObject;

/**
 * naver首页回调
 */
final class NaverGameCallback implements EfunNaverGameCallback {

    NaverGameCallback(final NaverGameTask owner , final IZenvovoCallBack callBack) {
        this.owner=owner;
        this.callBack=callBack;
    }


    @Override
    public void onCallMenuCode(String result) {
        try {
            JSONObject json = new JSONObject();
            json.put("state", result);
            callBack.onSuccess(json);
            Log.d(owner.manager.TAG,"getNaverGameHomeEntity->result"+result);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    final NaverGameTask owner;
    final IZenvovoCallBack callBack;
}

/*
 * Converts the Efun payment outcome into a game callback: success sends {"state":true} to
 * onSuccess and failure sends {"state":false} to onError. The Bundle from the SDK is not passed
 * on, so the game learns only the outcome.
 */
package com.zenvovo.platform.android.game.proxy;

import android.os.Bundle;

import com.efun.core.callback.EfunPayCallBack;

import org.json.JSONObject;

/**
 * 支付结果回调
 */
final class PayCallback implements EfunPayCallBack {

    PayCallback(final PayTask owner , final IZenvovoCallBack callBack) {
        this.owner=owner;
        this.callBack=callBack;
    }



    @Override
    public void onPaySuccess(Bundle bundle) {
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
    public void onPayFailure(Bundle bundle) {
        try {
            JSONObject json = new JSONObject();
            json.put("state", false);
            //回调
            callBack.onError(json);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    final PayTask owner;
    final IZenvovoCallBack callBack;
}

/*
 * Maps the Efun bind result code to the game callback. Code 1 sends {"state":true} to onSuccess,
 * code 2 sends {"state":false} to onError, and the msg text is not passed on.
 */
package com.zenvovo.platform.android.game.proxy;

import com.efun.sdk.callback.EfunBindCallback;

import org.json.JSONObject;

/**
 * 绑定结果回调
 */
final class BindCallback implements EfunBindCallback {

    BindCallback(final BindTask owner , final IZenvovoCallBack callBack) {
        this.owner=owner;
        this.callBack=callBack;
    }



    @Override
    public void onBindResult(int code, String msg) {
        // There is no default branch, so other codes produce no callback. A JSON failure in either
        // branch is printed, and the game hears nothing for that result.
        switch (code) {
            case 1:
                try {
                    JSONObject json = new JSONObject();
                    json.put("state", true);
                    //回调
                    callBack.onSuccess(json);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject json = new JSONObject();
                    json.put("state", false);
                    //回调
                    callBack.onError(json);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
        }
    }
    final BindTask owner;
    final IZenvovoCallBack callBack;
}

/*
 * Tells the game that the app-comment page has finished: each onFinish sends {"state":true} to the
 * IZenvovoCallBack passed in by AppCommentWebPageTask. A failure while building the JSON is only
 * printed.
 */
package com.zenvovo.platform.android.game.proxy;

import com.efun.sdk.callback.EfunWebviewCallback;

import org.json.JSONObject;

/**
 * 评论 打开web页面结果回调
 */
final class AppCommentWebPageCallback implements EfunWebviewCallback {

AppCommentWebPageCallback(final AppCommentWebPageTask owner , final IZenvovoCallBack callBack) {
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
    final AppCommentWebPageTask owner;
    final IZenvovoCallBack callBack;
}

/*
 * Reports whether the game account and Efun account were bound, from the result entity's code.
 * Code 1 goes to onSuccess with type "成功" and code 2 to onError with type "失败". Unlike
 * AccountBindCallback, no bind flags or name are added.
 */
package com.zenvovo.platform.android.game.proxy;

import com.efun.sdk.callback.EfunBindResultCallback;
import com.efun.sdk.entrance.entity.EfunBindResultEntity;

import org.json.JSONObject;

/**
 * 游戏账号和efun账号绑定结果回调
 */
final class BindResultCallback implements EfunBindResultCallback {

    BindResultCallback(final BindResultTask owner , final IZenvovoCallBack callBack) {
        this.owner=owner;
        this.callBack=callBack;
    }


    @Override
    public void onBindResult(EfunBindResultEntity efunBindResultEntity) {
        // Only codes 1 and 2 are handled; any other code, such as 0, leaves the game callback
        // uncalled.
        int code = efunBindResultEntity.getCode();
        switch (code) {
            case 1:
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", "成功");
                    //回调
                    callBack.onSuccess(json);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", "失败");
                    //回调
                    callBack.onError(json);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
        }
    }
    final BindResultTask owner;
    final IZenvovoCallBack callBack;
}

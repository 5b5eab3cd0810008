/*
 * Turns an Efun bind result entity into a JSON message for the game's IZenvovoCallBack. Code 1
 * goes to onSuccess with type "成功", the two bind flags and an account name. Code 2 goes to onError
 * with type "失败".
 */
package com.zenvovo.platform.android.game.proxy;

import com.efun.sdk.callback.EfunBindResultCallback;
import com.efun.sdk.entrance.entity.EfunBindResultEntity;

import org.json.JSONObject;

/**
 * 账号绑定结果回调
 */
final class AccountBindCallback implements EfunBindResultCallback {

    AccountBindCallback(final AccountBindTask owner , final IZenvovoCallBack callBack) {
        this.owner=owner;
        this.callBack=callBack;
    }

    @Override
    public void onBindResult(EfunBindResultEntity efunBindResultEntity) {
        // The switch has no default branch, so any code other than 1 or 2 ends here and the game
        // callback is not called.
        int code = efunBindResultEntity.getCode();
        switch (code){
            case 1://绑定成功
                // If building the JSON fails, the exception is only printed and the game gets no
                // callback for this result.
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", "成功");
                    json.put("isBindAccount",efunBindResultEntity.isBindAccount());
                    json.put("isBindThirdPlatform",efunBindResultEntity.isBindThirdPlatform());
                    // A null or empty expand list gives an empty name. Only the first entry's name
                    // is reported.
                    if(efunBindResultEntity.getAccountExpands() == null || efunBindResultEntity.getAccountExpands().isEmpty()) {
                        json.put("name","");
                    } else {
                        json.put("name", efunBindResultEntity.getAccountExpands().get(0).getName());
                    }
                    //回调
                    callBack.onSuccess(json);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            case 2://绑定失败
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
    final AccountBindTask owner;
    final IZenvovoCallBack callBack;
}

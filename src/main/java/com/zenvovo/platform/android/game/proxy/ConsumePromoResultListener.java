/*
 * Relays a promo consumption result to the game: consume_success gives {"state":1} and
 * consume_failed gives {"state":-1}. Both go through onSuccess, so the game has to read state
 * rather than rely on which method fired. The list of strings from the SDK is not forwarded.
 */
package com.zenvovo.platform.android.game.proxy;

import com.efun.googlepay.callback.ConsumePromoCallback;
import com.efun.sdk.callback.EfunConsumePromoCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * 促销消费结果回调，成功state为1，失败为-1
 */
final class ConsumePromoResultListener implements EfunConsumePromoCallback {

    ConsumePromoResultListener(final ConsumePromoTask owner , final IZenvovoCallBack callBack) {
        this.owner=owner;
        this.callBack=callBack;
    }



    @Override
    public void onConsumeFinish(ConsumePromoCallback.ConsumePromoResult resultCode, List<String> list) {
        // Any other ConsumePromoResult constant passes through the switch with no callback. A null
        // resultCode throws NullPointerException, because Java's switch on an enum does that.
        switch (resultCode) {
            case consume_success:
                try {
                    JSONObject json = new JSONObject();
                    json.put("state", 1);
                    callBack.onSuccess(json);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            case consume_failed:
                try {
                    JSONObject json = new JSONObject();
                    json.put("state", -1);
                    //回调
                    callBack.onSuccess(json);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;

        }
    }

    final ConsumePromoTask owner;
    final IZenvovoCallBack callBack;
}

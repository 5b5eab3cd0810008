package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.efun.sdk.entrance.EfunSDK;

import org.json.JSONObject;

/**
 * 促销商品消费，发给角色 (consume promo items for the role)
 */
final class ConsumePromoTask implements Runnable {

    ConsumePromoTask(final ZenvovoCustomManagerImpl manager, final Object[] params, final Activity ctx) {
        this.manager=manager;
        this.params=params;
        this.ctx=ctx;
    }



    @Override
    public void run() {
        // params[0] must carry "role_id" and "serverno". A missing key or a wrong-typed argument is
        // only logged, and nothing is consumed.
        try {
            JSONObject parmes = (JSONObject) params[0];
            final IZenvovoCallBack callBack = (IZenvovoCallBack) params[1];
            String roolId = parmes.getString("role_id");//角色ID
            String serverno = parmes.getString("serverno");//服务器编号
            String userId = ZenvovoCustomManagerImpl.getInstance().userId;//游戏内部Id
            EfunSDK.getInstance().efunConsumePromo(ctx, userId, roolId, serverno, new ConsumePromoResultListener(this, callBack));
        } catch (Exception e) {
            Log.e(manager.TAG, e.toString());
        }
    }
    final ZenvovoCustomManagerImpl manager;
    final Object[] params;
    final Activity ctx;
}

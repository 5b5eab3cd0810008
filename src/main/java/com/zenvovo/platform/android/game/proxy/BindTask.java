package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.efun.sdk.entrance.EfunSDK;

import org.json.JSONObject;

/**
 * 绑定第三方账号 (bind a third-party platform)
 */
final class BindTask implements Runnable {

    BindTask(final ZenvovoCustomManagerImpl manager, final Object[] params, final Activity ctx) {
        this.manager=manager;
        this.params=params;
        this.ctx=ctx;
    }



    @Override
    public void run() {
        // params[0] must carry "type", the third-party platform. A missing key or a wrong-typed
        // argument is only logged, and nothing is bound.
        try {
            JSONObject parmes = (JSONObject) params[0];
            final IZenvovoCallBack callBack = (IZenvovoCallBack) params[1];
            String type = parmes.getString("type");//第三方类型
            String userId = ZenvovoCustomManagerImpl.getInstance().userId;//游戏内部Id
            EfunSDK.getInstance().efunBind(ctx, userId, type, new BindCallback(this, callBack));
        } catch (Exception e) {
            Log.e(manager.TAG, e.toString());
        }
    }
    final ZenvovoCustomManagerImpl manager;
    final Object[] params;
    final Activity ctx;
}

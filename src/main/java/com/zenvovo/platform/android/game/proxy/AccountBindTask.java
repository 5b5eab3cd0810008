package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.efun.sdk.entrance.EfunSDK;

import org.json.JSONObject;

/**
 * 游戏账号绑定efun账号 (bind the game account to an Efun account)
 */
final class AccountBindTask implements Runnable {

    AccountBindTask(final ZenvovoCustomManagerImpl manager, final Object[] params, final Activity ctx) {
        this.manager=manager;
        this.params=params;
        this.ctx=ctx;
    }



    @Override
    public void run() {
        // params[0] must carry "account". A missing key or a wrong-typed argument is only logged,
        // and nothing is bound.
        try {
            JSONObject parmes = (JSONObject) params[0];
            final IZenvovoCallBack callBack = (IZenvovoCallBack) params[1];
            String account = parmes.getString("account");//efun账号
            String userId = ZenvovoCustomManagerImpl.getInstance().userId;//游戏内部Id
            EfunSDK.getInstance().efunAccountBind(ctx, userId, account, new AccountBindCallback(this, callBack));
        } catch (Exception e) {
            Log.e(manager.TAG, e.toString());
        }
    }
    final ZenvovoCustomManagerImpl manager;
    final Object[] params;
    final Activity ctx;
}

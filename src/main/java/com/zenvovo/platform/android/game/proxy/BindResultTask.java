package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.efun.sdk.entrance.EfunSDK;

/**
 * 查询游戏账号和efun账号绑定结果 (is the game account bound to an Efun account)
 */
final class BindResultTask implements Runnable {

    BindResultTask(final ZenvovoCustomManagerImpl manager, final Object[] params, final Activity ctx) {
        this.manager=manager;
        this.params=params;
        this.ctx=ctx;
    }



    @Override
    public void run() {
        // Only the callback at params[0] is read; the account is the logged-in userId. A wrong-typed
        // argument is only logged.
        try {
            final IZenvovoCallBack callBack = (IZenvovoCallBack) params[0];
            String userId = ZenvovoCustomManagerImpl.getInstance().userId;//游戏内部Id
            EfunSDK.getInstance().efunBindResult(ctx, userId, new BindResultCallback(this, callBack));
        } catch (Exception e) {
            Log.e(manager.TAG, e.toString());
        }
    }
    final ZenvovoCustomManagerImpl manager;
    final Object[] params;
    final Activity ctx;
}

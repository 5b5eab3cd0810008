/*
 * Asks EfunSDK whether messages are unread, with the answer arriving through MemberCenterCallback.
 * params[0] must be the game callback and is cast without a try, so a wrong or missing argument
 * throws out of run on the UI thread.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.efun.sdk.entrance.EfunSDK;

/**
 * 邮箱或者公共是否已读检查
 */
final class MessageReadStateTask implements Runnable {

    MessageReadStateTask( final ZenvovoCustomManagerImpl manager, final Object[] params, final Activity ctx) {
        this.manager=manager;
        this.params=params;
        this.ctx=ctx;

    }




    @Override
    public void run() {
        final IZenvovoCallBack callBack = (IZenvovoCallBack) params[0];
        EfunSDK.getInstance().efunMessageReadState(ctx, new MemberCenterCallback(this,callBack));
    }
    final ZenvovoCustomManagerImpl manager;
    final Object[] params;
    final Activity ctx;
}

/*
 * Opens one of four NaverGame pages, chosen by the integer NaverType in params[0]. params[1] is
 * the game callback and is used only by the home page, through NaverGameCallback. The chosen
 * entity goes to EfunSDK.efunNaverGame; any parse or cast error is logged and nothing opens.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.entity.EfunNaverGameEntity;

import org.json.JSONObject;

/**
 * naver论坛打开
 */
final class NaverGameTask implements Runnable {

    NaverGameTask(final ZenvovoCustomManagerImpl manager, final Object[] params, final Activity ctx) {
        this.manager=manager;
        this.params=params;
        this.ctx=ctx;
    }



    @Override
    public void run() {
        try {
            JSONObject parmes = (JSONObject) params[0];
            final IZenvovoCallBack callBack = (IZenvovoCallBack) params[1];
            // org.json's getInt also accepts a numeric string such as "3". A missing key or a
            // non-number throws into the catch, so no page opens.
            final int naverType = parmes.getInt("NaverType");//选择类型
            EfunNaverGameEntity entity = null;
            switch (naverType){
                case 1://个人首页
                    NaverGameCallback naverGameCallback = new NaverGameCallback(this, callBack);
                    entity = EfunNaverGameEntity.getNaverGameHomeEntity(naverGameCallback);
                    break;
                case 2://敬请期待
                    entity = EfunNaverGameEntity.getNaverGameSorryEntity();
                    break;
                case 3://论坛列表
                    entity = EfunNaverGameEntity.getNaverGameBoardEntity(1);
                    break;
                case 4://首页feed
                    entity = EfunNaverGameEntity.getNaverGameFeedEntity("s1");
                    break;
                // Every value outside 1 to 4, e.g. 0 or 7, opens the same page as type 2, and in
                // that case the game callback is never called.
                default://敬请期待
                    entity = EfunNaverGameEntity.getNaverGameSorryEntity();
                    break;
            }
            EfunSDK.getInstance().efunNaverGame(ctx, entity);
        } catch (Exception e) {
            Log.e(manager.TAG, e.toString());
        }

    }
    final ZenvovoCustomManagerImpl manager;
    final Object[] params;
    final Activity ctx;
}

/*
 * Sends a named custom tracking event to EfunSDK. It reads the event name and the role and server
 * fields from params[0], takes the user id stored on the manager singleton and builds a tracking
 * entity with a fixed extra-data bundle. It has no result callback; any failure is only logged
 * under the manager's tag.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.entity.EfunTrackingEventEntity;

import org.json.JSONObject;

/**
 * 自定义事件上报
 */
final class CustomEventTrackTask implements Runnable {

    CustomEventTrackTask(final ZenvovoCustomManagerImpl manager, final Object[] params, final Activity ctx) {
        this.manager=manager;
        this.params=params;
        this.ctx=ctx;
    }



    @Override
    public void run() {
        try {
            JSONObject parmes = (JSONObject) params[0];
            String roolname = parmes.getString("role_name");
            String serverno = parmes.getString("serverno");
            String roolId = parmes.getString("role_id");
            String roolLevel = parmes.getString("role_level");
            String serverName = parmes.getString("server_name");
            String eventname = parmes.getString("eventname");
            Bundle extraData = new Bundle();
            // The extra data is one constant key and value, the same for every event; nothing from
            // the JSON input goes into it.
            extraData.putString("extraDataKey1", "extraDataValue1");
            // The user id comes from the manager singleton, not from params. Until it is assigned
            // it is null, and that null is what setUserId receives.
            EfunTrackingEventEntity  trackingEventEntity = new EfunTrackingEventEntity.TrackingEventBuilder(eventname) //设置事件
                    .setUserId(ZenvovoCustomManagerImpl.getInstance().userId) //设置用户id(游戏内部Id)
                    .setRoleInfo(roolId, roolname, roolLevel) //设置角色信息
                    .setServerInfo(serverno, serverName) //设置服务器信息
                    .setExtraData(extraData) //设置上报数据
                    .build();
            EfunSDK.getInstance().efunTrackEvent(ctx, trackingEventEntity);
        } catch (Exception e) {
            Log.e(manager.TAG, e.toString());
        }

    }
    final ZenvovoCustomManagerImpl manager;
    final Object[] params;
    final Activity ctx;
}

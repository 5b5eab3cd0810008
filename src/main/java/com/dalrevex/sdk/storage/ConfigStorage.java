/*
 * Keeps one server-sent UnionConfig in a static field, written only by the success callback that
 * initCfg registers. Callers of getCfg must cope with null until that callback has run.
 */
package com.dalrevex.sdk.storage;

import android.content.Context;

import com.dalrevex.sdk.appsflyer.analytics.TrackEvent;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.http.UnionHttpApi;

/**
 * The SDK configuration fetched from the server at start-up; null until it arrives. Its tracker
 * event maps go to the trackers.
 */
public class ConfigStorage {
    private static UnionConfig config;

    public static void initCfg(Context context) {
        UnionHttpApi.getConfig(context, new DispatcherSuccess<UnionConfig>() {
            @Override
            public void onSuccess(String msg, UnionConfig data) {
                // Stored before the trackers are updated, so getCfg already returns the new config
                // while they are being fed.
                config = data;
                // Each map is passed on only when present. A config without it leaves the
                // trackers' earlier maps as they were.
                if (data.getEvents() != null) {
                    SDKTrackManager.getInstance().setEventBody(data.getEvents());
                    TrackEvent.getInstance().setEventsMap(data.getEvents().appsflyer);
                }
                if (data.getSpecialEvents() != null) {
                    SDKTrackManager.getInstance().setSpecialEventBody(data.getSpecialEvents());
                }
            }
        });
    }

    public static UnionConfig getCfg() {
        return config;
    }
}

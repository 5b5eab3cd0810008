package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.appsflyer.UnionAppsFlyer;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.AttributionReward;
import com.dalrevex.sdk.http.service.TrackingService;
import com.dalrevex.sdk.http.utils.RetrofitUtils;
import com.dalrevex.sdk.share.ShareLinkPicture;
import com.dalrevex.sdk.share.SharePicture;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Starts the plugins and hands them what concerns more than one: the user's id, activity results,
 * sharing, the push token and the attribution reward.
 */
public class PluginManager {
    private static PluginManager INSTANCE;

    public static PluginManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginManager();
        }
        return INSTANCE;
    }

    /** The trackers' event maps of the config; empty until the config arrives. */
    static SDKEventBody events() {
        UnionConfig config = ConfigStorage.getCfg();
        return config == null || config.getEvents() == null ? new SDKEventBody() : config.getEvents();
    }

    /** The tracker's name or token of the SDK event, or null when the tracker does not take it. */
    static String eventOf(Map<String, String> events, String eventName) {
        return events == null ? null : events.get(eventName);
    }

    public void initPlugin(Activity activity) {
        PluginAppsFlyer.getInstance().init(activity.getApplicationContext());
    }

    public void preLoad(Application application) {
        PluginFacebook.getInstance().init(application);
    }

    /** Tells the trackers the id of the user who signed in (through source). */
    public void relationThirdId(Context context, String source, String userId) {
        Logger.print("PluginManager - relationThirdId", source, userId);
        PluginAppsFlyer.getInstance().setUserId(userId);
        PluginAdjust.getInstance().setUserId(userId);
        PluginFacebook.getInstance().setUserId(userId);
        PluginFirebase.getInstance().setUserId(context, userId);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PluginFacebook.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /** Only Facebook link shares are supported. */
    public void share(Activity activity, String platform, SharePicture sharePicture, Dispatcher<None> dispatcher) {
        if (!"facebook".equals(platform) || !(sharePicture instanceof ShareLinkPicture)) {
            DispatcherManager.getInstance().onFailure(dispatcher, -1, platform + " share of this content is not supported");
            return;
        }
        PluginFacebook.getInstance().shareLink(activity, ((ShareLinkPicture) sharePicture).shareLinkUrl, dispatcher);
    }

    public void uploadFirebaseToken(Context context, String userId, Dispatcher<None> dispatcher) {
        PluginFirebase.getInstance().uploadToken(context, userId, dispatcher);
    }

    /**
     * Sends the role's KOL attribution (what AppsFlyer reported for this install) for its reward;
     * once the server has it, the attribution is cleared so it is rewarded once.
     */
    public void attributionReward(final Activity activity, UnionRole role, Dispatcher<None> dispatcher) {
        String attribution = PluginAppsFlyer.getInstance().present ? UnionAppsFlyer.getAttributionString(activity) : null;
        if (TextUtils.isEmpty(attribution) || role == null) {
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "No attribution to reward");
            return;
        }
        TrackingService service = RetrofitUtils.getService(activity, TrackingService.class);
        UnionHttpApi.enqueue(activity, service.attributionReward(UnionHttpApi.headers(activity), UnionHttpApi.body(new AttributionReward(role, attribution))),
                dispatcher, new TypeToken<Resp<None>>() {
                }, new DispatcherSuccess<None>() {
                    @Override
                    public void onSuccess(String msg, None data) {
                        UnionAppsFlyer.cleanAttributionData(activity);
                    }
                });
    }
}

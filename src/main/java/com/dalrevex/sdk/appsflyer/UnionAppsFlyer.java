/*
 * Wraps the AppsFlyer library for the SDK: init checks the dev key, registers a conversion
 * listener, sets debug logging and the customer user id, then starts tracking. When conversion
 * data has a media_source starting with "kol", it is turned into a five-field JSON record. That
 * record is kept in a static field and also written to the file cache under "kol_appsflyer".
 * getAttributionString reads the field first and the cache second, and cleanAttributionData clears
 * both. The three track methods only forward to the TrackEvent singleton, so its name map decides
 * what gets sent.
 */
package com.dalrevex.sdk.appsflyer;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.gson.JsonObject;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.appsflyer.analytics.TrackEvent;
import com.dalrevex.sdk.appsflyer.features.AdditionalFeatures;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;
import java.util.Map;

public class UnionAppsFlyer {

    public static final String TAG = "plugin-appsflyer";

    /** kol归因数据 */
    private static String attributionString;

    /**
     * 初始化AppsFlyerSDK
     *
     * @param context         上下文
     * @param devKey          AppsFlyer平台相关的 key
     * @param isDebug         是否开启调试模式
     * @param userId          设置为AppsFlyer的CustomerUserId
     */
    public static void init(Context context, String devKey, boolean isDebug, String userId) {

        // A null or empty devKey throws before AppsFlyerLib is touched, so a misconfigured key
        // fails at startup instead of silently sending nothing.
        if (TextUtils.isEmpty(devKey)) throw new IllegalArgumentException("Missing Dev Key");
        Logger.print("UnionAppsFlyer - init", devKey);

        // SDK conversion tracking
        AppsFlyerLib.getInstance().init(devKey, new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {

                for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                    Logger.print("归因回传变化 toString: ", entry.getKey(), entry.getValue());
                }

                // Only a String media_source whose lowercase form starts with "kol" is kept:
                // "KOL_partner" passes, while "Facebook Ads" or a non-string value leaves earlier
                // stored attribution untouched.
                if (conversionData != null
                        && conversionData.get("media_source") != null
                        && conversionData.get("media_source") instanceof String
                        && String.valueOf(conversionData.get("media_source")).toLowerCase().startsWith("kol")) {

                    JsonObject json = new JsonObject();

                    // network takes media_source, campaign is filled from af_adset, and any
                    // missing key becomes "" so all five properties are present in this branch.
                    json.addProperty("network", conversionData.get("media_source") == null ? "" : String.valueOf(conversionData.get("media_source")));
                    json.addProperty("campaign", conversionData.get("af_adset") == null ? "" : String.valueOf(conversionData.get("af_adset")));
                    json.addProperty("adgroup", conversionData.get("adgroup") == null ? "" : String.valueOf(conversionData.get("adgroup")));
                    json.addProperty("creative", "");
                    // The whole conversion map is serialized and stored as a string value, so
                    // readers must parse extra a second time to reach individual fields.
                    json.addProperty("extra", GsonUtils.toJson(conversionData));

                    // 暂存kol归因标志,缓存归因数据到本地
                    attributionString = json.toString();
                    // Written with the application context so the record outlives this process;
                    // getAttributionString falls back to this key whenever the static field is
                    // empty.
                    Cache.getInstance().getFileCache(context.getApplicationContext()).writeString("kol_appsflyer", json.toString());
                }

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Logger.print("UnionAppsFlyer - onConversionDataFail", errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (Map.Entry<String, String> entry : conversionData.entrySet()) {
                    Logger.print("UnionAppsFlyer - onAppOpenAttribution", entry.getKey(), entry.getValue());
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Logger.print("UnionAppsFlyer - onAttributionFailure", errorMessage);
            }
        }, context);

        // A false isDebug changes nothing, so it leaves whatever debug setting the library already
        // has.
        if (isDebug) AppsFlyerLib.getInstance().setDebugLog(true);

        AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        // Set before start below, so the customer id is in place when tracking begins.
        AppsFlyerLib.getInstance().setCustomerUserId(userId);

        Logger.print("GT_VERSION", "com.dalrevex.sdk.appsflyer", "3.0.7", "SDK_VERSION", AppsFlyerLib.getInstance().getSdkVersion());

        //Starting tracking
        AppsFlyerLib.getInstance().start(context.getApplicationContext(), devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.print("UnionAppsFlyer - onSuccess");
            }

            @Override
            public void onError(int i, String s) {
                Logger.print("UnionAppsFlyer - onError", "Launch failed to be sent:\n" + "Error code: " + i + "\n" + "Error description: " + s);
            }
        });
    }

    /**
     * 发送AppsFlyer上报事件
     *
     * @param context       上下文
     * @param eventName     事件名称
     * @param eventValues   事件值
     */
    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Events are dropped unless eventName is a key in the map given to
        // TrackEvent.setEventsMap.
        TrackEvent.getInstance().trackEvent(context, eventName, eventValues);
    }

    /**
     * 发送AppsFlyer上报事件（配置eventName、eventValue的值和上报次数以及需要上报的参数）
     *
     * @param context       上下文
     * @param sdkSpecialEvent 事件值
     * @param eventValues     特殊事件需要追加的参数
     */
    public static void trackSpecialEvent(Context context, SDKSpecialEvent sdkSpecialEvent, HashMap<String, Object> eventValues) {
        // Special events skip the name map and are sent under their own eventValue.
        TrackEvent.getInstance().trackSpecialEvent(context, sdkSpecialEvent, eventValues);
    }

    /**
     * AppsFlyer上报付费事件
     *
     * @param context         上下文
     * @param eventName       事件名称
     * @param revenue         收入
     * @param currencyType    购买币种
     * @param eventParams     上报参数
     */
    public static void trackRevenueEvent(Context context, String eventName, double revenue, String currencyType, Map<String, Object> eventParams) {
        // TrackEvent rejects zero or negative revenue and an empty currency before it checks the
        // name.
        TrackEvent.getInstance().trackRevenueEvent(context, eventName, revenue, currencyType, eventParams);
    }

    /**
     * 获取AppsFlyer唯一Id
     * @param context 上下文
     */
    public static String appsFlyerUID(Context context) {
        return AdditionalFeatures.getAppsFlyerUID(context);
    }

    // 获取kol归因数据
    public static String getAttributionString(Context context) {
        // The in-memory value wins; after a restart it is null, so the cached record written in
        // onConversionDataSuccess is returned instead.
        if (TextUtils.isEmpty(attributionString)) {
            return Cache.getInstance().getFileCache(context).readString("kol_appsflyer");
        }
        return attributionString;
    }

    // 清空kol归因数据
    public static void cleanAttributionData(Context context) {
        // Both copies are cleared, otherwise the cache fallback above would bring the old record
        // back.
        attributionString = null;
        Cache.getInstance().getFileCache(context).remove("kol_appsflyer");
    }

}

/*
 * Sends SDK events to the Adjust, Facebook, Firebase and AppsFlyer plugins and writes each one to
 * LogManager. Before logging, each event's parameter map gets a track_event_<tracker> value of "1"
 * or "0", set from the shared eventBody configuration. Payments go through trackRevenueEvent,
 * which also fires a one-time first-purchase event. For a logged-in user, it adds USD amounts to a
 * per-user total kept in the file cache and fires tier events from specialEventMap. The only-log
 * methods skip the plugins and write just the log, and trackParamOnlyLog fills in the current
 * role's server and role fields.
 */
package com.dalrevex.sdk.base.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.plugin.PluginAdjust;
import com.dalrevex.sdk.base.plugin.PluginAppsFlyer;
import com.dalrevex.sdk.base.plugin.PluginFacebook;
import com.dalrevex.sdk.base.plugin.PluginFirebase;
import com.dalrevex.sdk.bean.AccumulateRevenue;
import com.dalrevex.sdk.bean.UnionEventParams;
import com.dalrevex.sdk.bean.UnionEventWithPriceParams;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("unused")
public class SDKTrackManager {

    /**
     * File-cache key of the first-purchase flag; the key has no user id, so the flag covers every
     * user of that cache.
     */
    private static final String IAP_FIRST_KEY = "union_first_pay";
    private static volatile SDKTrackManager INSTANCE;
    private final List<String> mustTrackEventNames = Arrays.asList(
            SDKEventName.LOGIN_START,
            SDKEventName.LOGIN_SUCCESS,
            SDKEventName.LOGIN_FAILURE,
            SDKEventName.LOGIN_ERROR,
            SDKEventName.DEPRECATED_VISITOR_REG,
            SDKEventName.REVENUE,
            SDKEventName.FIRST_PURCHASE
    );
    /**
     * Static and null until setEventBody runs; while it is null, containerKey and
     * containerRegisterKey add no track_event_ values.
     */
    private static SDKEventBody eventBody;

    private SDKTrackManager() {
    }

    /**
     * Double-checked locking; INSTANCE is volatile so a second thread never sees a half-built
     * object.
     */
    public static SDKTrackManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKTrackManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKTrackManager();
                }
            }
        }
        return INSTANCE;
    }

    public void setEventBody(SDKEventBody eventBody) {
        SDKTrackManager.eventBody = eventBody;
    }

    /**
     * Keys are revenue tiers as numeric strings, parsed with Double.parseDouble. Values map a
     * tracker type ("adjust", "facebook", "firebase") to its special event. Tiers are kept highest
     * first by number ("100", "50", "10"), so a payment reaches the highest tier its total passed.
     */
    private static Map<String, HashMap<String, SDKSpecialEvent>> specialEventMap;

    /**
     * The entries are copied into a new TreeMap that orders keys by parsed number, highest first,
     * and the incoming map's own ordering is ignored. A key that does not parse throws
     * NumberFormatException during putAll. Keys equal in value, such as "10" and "10.0", collapse
     * into one entry.
     */
    public void setSpecialEventBody(TreeMap<String, HashMap<String, SDKSpecialEvent>> eventBody) {
        Logger.print("trackEvent - setSpecialEventBody", eventBody);
        TreeMap<String, HashMap<String, SDKSpecialEvent>> tiers = new TreeMap<>(
                (a, b) -> Double.compare(Double.parseDouble(b), Double.parseDouble(a)));
        tiers.putAll(eventBody);
        specialEventMap = tiers;
    }


    /**
     * Source-only marker for the tracker names; the same strings are the keys inside each
     * specialEventMap tier and the suffix of the track_event_ flags.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface ThirdTrackingType {
        String ADJUST = "adjust";
        String FACEBOOK = "facebook";
        String FIREBASE = "firebase";
        String APPSFLYER = "appsflyer";
    }

    /**
     * Writes track_event_<type> as "1" when that tracker's configured map contains key, else "0",
     * and overwrites any value of that name already in hashMap. REVENUE is forced to "1" for
     * Facebook, Firebase and AppsFlyer but not for Adjust. For example, if the Adjust map lacks
     * "revenue", track_event_adjust is "0" and the other three are "1".
     */
    private void containerKey(HashMap<String, Object> hashMap, @ThirdTrackingType String type, String key) {
        if (eventBody == null) {
            return;
        }
        switch (type) {
            case ThirdTrackingType.ADJUST:
                if (eventBody.adjust != null && eventBody.adjust.containsKey(key)) {
                    hashMap.put("track_event_" + type, "1");
                } else {
                    hashMap.put("track_event_" + type, "0");
                }
                break;
            case ThirdTrackingType.FACEBOOK:
                if (eventBody.facebook != null && eventBody.facebook.containsKey(key)) {
                    hashMap.put("track_event_" + type, "1");
                } else {
                    hashMap.put("track_event_" + type, "0");
                }
                // Revenue is always marked as tracked
                if (key.equals(SDKEventName.REVENUE)) {
                    hashMap.put("track_event_" + type, "1");
                }
                break;
            case ThirdTrackingType.FIREBASE:
                if (eventBody.firebase != null && eventBody.firebase.containsKey(key)) {
                    hashMap.put("track_event_" + type, "1");
                } else {
                    hashMap.put("track_event_" + type, "0");
                }
                // Revenue is always marked as tracked
                if (key.equals(SDKEventName.REVENUE)) {
                    hashMap.put("track_event_" + type, "1");
                }
                break;
            case ThirdTrackingType.APPSFLYER:
                if (eventBody.appsflyer != null && eventBody.appsflyer.containsKey(key)) {
                    hashMap.put("track_event_" + type, "1");
                } else {
                    hashMap.put("track_event_" + type, "0");
                }
                // Revenue is always marked as tracked
                if (key.equals(SDKEventName.REVENUE)) {
                    hashMap.put("track_event_" + type, "1");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Record event
     *
     * @param context   Context
     * @param eventName The event name
     */
    public void trackEvent(Context context, String eventName) {
        // With null params the plugins get an empty map.
        trackEvent(context, eventName, null);
    }

    /**
     * Record event
     *
     * @param context   Context
     * @param eventName The event name
     * @param params    Event parameters; a {@link UnionEventWithPriceParams} is reported as a revenue event
     *                  with its amount and currency
     */
    public void trackEvent(Context context, String eventName, UnionEventParams params) {
        // A null or empty name drops the event with no plugin call and no log.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        HashMap<String, Object> hashMap;
        if (params == null) {
            hashMap = new HashMap<>();
        } else {
            // The converted fields are copied into a new HashMap, so the track_event_ values added
            // later go only into this map.
            hashMap = new HashMap<>();
            // Generic Object
            Map<String, Object> stringObjectMap = GsonUtils.class2Map(params);
            for (Map.Entry<String, Object> entry : stringObjectMap.entrySet()) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
        }
        // A priced event goes to the revenue call of Adjust, Firebase and AppsFlyer only, with
        // amount and currency; Facebook gets nothing, and the other fields reach only the log.
        if (params instanceof UnionEventWithPriceParams) {
            UnionEventWithPriceParams priceParams = (UnionEventWithPriceParams) params;

            UnionPay unionPay = new UnionPay();
            unionPay.setAmount(priceParams.amount);
            unionPay.setCurrency(priceParams.currency);

            PluginAdjust.getInstance().trackRevenueEvent(context, eventName, unionPay);
            PluginFirebase.getInstance().trackRevenueEvent(context, eventName, unionPay);
            PluginAppsFlyer.getInstance().trackRevenueEvent(context, eventName, unionPay);
        } else {
            PluginAdjust.getInstance().trackEvent(context, eventName, hashMap);
            PluginFirebase.getInstance().trackEvent(context, eventName, hashMap);
            PluginFacebook.getInstance().trackEvent(context, eventName, hashMap);
            PluginAppsFlyer.getInstance().trackEvent(context, eventName, hashMap);
        }
        Log.i("UnionSDK", "Upload event : " + eventName);
        // The flags are added only after the plugin calls return, and each is computed for this
        // event name.
        containerKey(hashMap, ThirdTrackingType.ADJUST, eventName);
        containerKey(hashMap, ThirdTrackingType.FACEBOOK, eventName);
        containerKey(hashMap, ThirdTrackingType.FIREBASE, eventName);
        containerKey(hashMap, ThirdTrackingType.APPSFLYER, eventName);

        LogManager.getInstance().sdkLog(context, eventName, hashMap);
    }

    /**
     * Register tracking event, handle visitor registration
     *
     * @param context Context
     */
    public void trackRegisterEvent(Context context) {
        // Adjust and Firebase get both visitor names, Facebook gets COMPLETE_REGISTRATION, and
        // AppsFlyer gets only DEPRECATED_VISITOR_REG_NEW.
        PluginAdjust.getInstance().trackEvent(context, SDKEventName.DEPRECATED_VISITOR_REG);
        PluginAdjust.getInstance().trackEvent(context, SDKEventName.DEPRECATED_VISITOR_REG_NEW);
        PluginFacebook.getInstance().trackEvent(context, SDKEventName.COMPLETE_REGISTRATION);

        PluginFirebase.getInstance().trackEvent(context, SDKEventName.DEPRECATED_VISITOR_REG);
        PluginFirebase.getInstance().trackEvent(context, SDKEventName.DEPRECATED_VISITOR_REG_NEW);

        PluginAppsFlyer.getInstance().trackEvent(context, SDKEventName.DEPRECATED_VISITOR_REG_NEW);
        Log.i("UnionSDK", "Upload event : " + SDKEventName.DEPRECATED_VISITOR_REG);
        containerRegisterKey(context, new HashMap<String, Object>());
    }

    /**
     * For Firebase, AppsFlyer and Adjust, the flag is checked against DEPRECATED_VISITOR_REG when
     * that tracker's map contains it, otherwise against DEPRECATED_VISITOR_REG_NEW. Facebook is
     * checked against COMPLETE_REGISTRATION. The Adjust choice also sets the logged event name.
     * With eventBody null, nothing is logged for the registration.
     */
    private void containerRegisterKey(Context context, HashMap<String, Object> hashMap) {
        if (eventBody == null) {
            return;
        }
        containerKey(hashMap, ThirdTrackingType.FACEBOOK, SDKEventName.COMPLETE_REGISTRATION);
        if (eventBody.firebase != null && eventBody.firebase.containsKey(SDKEventName.DEPRECATED_VISITOR_REG)) {
            containerKey(hashMap, ThirdTrackingType.FIREBASE, SDKEventName.DEPRECATED_VISITOR_REG);
        } else {
            containerKey(hashMap, ThirdTrackingType.FIREBASE, SDKEventName.DEPRECATED_VISITOR_REG_NEW);
        }

        if (eventBody.appsflyer != null && eventBody.appsflyer.containsKey(SDKEventName.DEPRECATED_VISITOR_REG)) {
            containerKey(hashMap, ThirdTrackingType.APPSFLYER, SDKEventName.DEPRECATED_VISITOR_REG);
        } else {
            containerKey(hashMap, ThirdTrackingType.APPSFLYER, SDKEventName.DEPRECATED_VISITOR_REG_NEW);
        }

        if (eventBody.adjust != null && eventBody.adjust.containsKey(SDKEventName.DEPRECATED_VISITOR_REG)) {
            containerKey(hashMap, ThirdTrackingType.ADJUST, SDKEventName.DEPRECATED_VISITOR_REG);

            LogManager.getInstance().sdkLog(context, SDKEventName.DEPRECATED_VISITOR_REG, hashMap);
        } else {
            containerKey(hashMap, ThirdTrackingType.ADJUST, SDKEventName.DEPRECATED_VISITOR_REG_NEW);

            LogManager.getInstance().sdkLog(context, SDKEventName.DEPRECATED_VISITOR_REG_NEW, hashMap);
        }
    }

    /**
     * Record payment event.
     * USD payments are also accumulated per user and may trigger the configured special revenue events.
     *
     * @param context  Context
     * @param unionPay amount
     */
    public void trackRevenueEvent(Context context, UnionPay unionPay) {
        // A null context falls back to the application context before anything is tracked.
        if (context == null) {
            // With no application context either, the payment is dropped without tracking or
            // logging.
            context = LifecycleCallback.CREATE.getApplicationContext();
            if (context == null) return;
        }
        // Every payment reaches all four trackers, whatever its currency and whether a user
        // exists.
        PluginAdjust.getInstance().trackRevenueEvent(context, SDKEventName.REVENUE, unionPay);
        PluginFirebase.getInstance().trackRevenueEvent(context, SDKEventName.REVENUE, unionPay);
        PluginFacebook.getInstance().trackRevenueEvent(context, SDKEventName.REVENUE, unionPay);
        PluginAppsFlyer.getInstance().trackRevenueEvent(context, SDKEventName.REVENUE, unionPay);

        // The log map has only amount, currency and the four flags; REVENUE makes three of the
        // flags "1" whatever the configuration.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("amount", unionPay.getAmount());
        hashMap.put("currency", unionPay.getCurrency());
        Log.i("UnionSDK", "Upload event : " + SDKEventName.REVENUE);
        containerKey(hashMap, ThirdTrackingType.ADJUST, SDKEventName.REVENUE);
        containerKey(hashMap, ThirdTrackingType.FACEBOOK, SDKEventName.REVENUE);
        containerKey(hashMap, ThirdTrackingType.FIREBASE, SDKEventName.REVENUE);
        containerKey(hashMap, ThirdTrackingType.APPSFLYER, SDKEventName.REVENUE);

        LogManager.getInstance().sdkLog(context, SDKEventName.REVENUE, hashMap);

        // The same map is passed on, so the first-purchase log reuses amount and currency, with
        // its track_event_ values rewritten for FIRST_PURCHASE. This runs before the login check,
        // so it fires for any currency and without a user.
        trackFirstPurchase(context, hashMap);

        // Only a logged-in user's payments count towards the tiers.
        if (!AuthManager.accessTokenIsExist(context)) return;
        if (!TextUtils.isEmpty(unionPay.getCurrency()) && TextUtils.equals("USD", unionPay.getCurrency())) {

            AccumulateRevenue accumulateRevenue = null;
            // The running total is stored per user, under the user id followed by
            // _accumulated_recharge_amount.
            String json = Cache.getInstance().getFileCache(context).readString(
                    AuthManager.currentLoginUser(context).getUserId() + "_accumulated_recharge_amount"
            );
            if (!TextUtils.isEmpty(json)) {
                Logger.print("trackEvent: json: " + json);
                accumulateRevenue = GsonUtils.parse(json, AccumulateRevenue.class);
            }


            // An empty cache entry, or JSON that parses to null, starts a new record.
            if (accumulateRevenue == null) {
                Logger.print("trackEvent: empty new: ");
                accumulateRevenue = new AccumulateRevenue();
            }

            Logger.print("trackEvent - accumulateRevenue", accumulateRevenue);

            Logger.print("trackEvent: unionPay: " + unionPay.getAmount() + " -- " + unionPay.getCurrency());
            // Each payment is rounded to a whole unit before it is added. For example, a stored 40
            // plus 9.99 becomes 40 + 10 = 50, while a payment of 0.4 adds 0.
            long currentAccumulated = accumulateRevenue.accumulateAmount + Math.round(unionPay.getAmount());

            // With no tiers configured, the loop is skipped but the new total is still saved.
            if (specialEventMap != null && specialEventMap.size() > 0) {

                // Tiers run highest first, so the first key the total reaches is the highest tier
                // reached, and the loop stops there whether or not it reports. With tiers 100, 50
                // and 10, an uploaded list ["10"] and a total of 55, tier 100 is skipped and tier
                // 50 is reported and recorded. A later total of 60 reports nothing. A jump from 5
                // to 120 reports only 100, and 50 and 10 stay unreported after that.
                for (Map.Entry<String, HashMap<String, SDKSpecialEvent>> entry : specialEventMap.entrySet()) {
                    Logger.print("trackEvent: Key = " + entry.getKey() + ", Value = " + entry.getValue());
                    if (currentAccumulated >= Double.parseDouble(entry.getKey())) {
                        // 当前累加金额满足其中一个档位的金额
                        if (!accumulateRevenue.isUploadedList.contains(entry.getKey()) && !hasGreaterThan(accumulateRevenue.isUploadedList, Double.parseDouble(entry.getKey()))) {
                            // 该档位及更高档位都尚未上报时执行
                            Logger.print("trackEvent: 执行上报逻辑 " + entry.getValue());
                            // AppsFlyer gets no tier event. A tier without an entry for a tracker
                            // passes null to that plugin.
                            PluginAdjust.getInstance().trackSpecialRevenueEvent(context, entry.getValue().get(ThirdTrackingType.ADJUST), new HashMap<>());
                            PluginFacebook.getInstance().trackSpecialRevenueEvent(context, entry.getValue().get(ThirdTrackingType.FACEBOOK), new HashMap<>());
                            PluginFirebase.getInstance().trackSpecialRevenueEvent(context, entry.getValue().get(ThirdTrackingType.FIREBASE), new HashMap<>());

                            // The tier is stored as its key string; contains compares it as text,
                            // and hasGreaterThan compares it as a number.
                            accumulateRevenue.isUploadedList.add(entry.getKey());
                        }
                        // Only the first reached tier is handled
                        break;
                    }

                }
            }

            // The total is saved whether or not a tier fired, so the next payment starts from it.
            accumulateRevenue.accumulateAmount = currentAccumulated;
            Cache.getInstance().getFileCache(context).writeString(
                    AuthManager.currentLoginUser(context).getUserId() + "_accumulated_recharge_amount",
                    GsonUtils.toJson(accumulateRevenue)
            );
        }
    }

    /**
     * Returns true when any recorded tier is strictly above condition; for example, ["100"] with
     * 50 gives true, and ["50"] with 50 gives false. An entry that does not parse throws
     * NumberFormatException.
     */
    private boolean hasGreaterThan(List<String> list, double condition) {
        for (String element : list) {
            // 将字符串转换为双精度类型
            double elementValue = Double.parseDouble(element);

            // 检查元素是否大于条件
            if (elementValue > condition) {
                return true;
            }
        }
        return false;
    }


    /**
     * Report the first purchase event once
     */
    private void trackFirstPurchase(Context context, HashMap<String, Object> hashMap) {
        // The flag defaults to false, and it is written after the four plugin calls and before the
        // log, so the event fires once per cache.
        if (!Cache.getInstance().getFileCache(context).readBoolean(IAP_FIRST_KEY, false)) {
            PluginAdjust.getInstance().trackEvent(context, SDKEventName.FIRST_PURCHASE);
            PluginFacebook.getInstance().trackEvent(context, SDKEventName.FIRST_PURCHASE);
            PluginFirebase.getInstance().trackEvent(context, SDKEventName.FIRST_PURCHASE);
            PluginAppsFlyer.getInstance().trackEvent(context, SDKEventName.FIRST_PURCHASE);
            Cache.getInstance().getFileCache(context).writeBoolean(IAP_FIRST_KEY, true);
            Log.i("UnionSDK", "Upload event : " + SDKEventName.FIRST_PURCHASE);
            containerKey(hashMap, ThirdTrackingType.ADJUST, SDKEventName.FIRST_PURCHASE);
            containerKey(hashMap, ThirdTrackingType.FACEBOOK, SDKEventName.FIRST_PURCHASE);
            containerKey(hashMap, ThirdTrackingType.FIREBASE, SDKEventName.FIRST_PURCHASE);
            containerKey(hashMap, ThirdTrackingType.APPSFLYER, SDKEventName.FIRST_PURCHASE);

            LogManager.getInstance().sdkLog(context, SDKEventName.FIRST_PURCHASE, hashMap);
        }
    }

    /**
     * Same as the three-argument form with null params.
     */
    public void trackOnlyLog(Context context, String eventName) {
        trackOnlyLog(context, eventName, null);
    }

    /**
     * Writes the log only, with no plugin call, and adds flags for Adjust, Facebook and Firebase
     * only, with no AppsFlyer flag.
     */
    public void trackOnlyLog(Context context, String eventName, UnionEventParams params) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        HashMap<String, Object> hashMap;
        if (params == null) {
            hashMap = new HashMap<>();
        } else {
            hashMap = new HashMap<>();
            // Generic Object
            Map<String, Object> stringObjectMap = GsonUtils.class2Map(params);
            for (Map.Entry<String, Object> entry : stringObjectMap.entrySet()) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
        }
        Log.i("UnionSDK", "Upload event : " + eventName);
        containerKey(hashMap, ThirdTrackingType.ADJUST, eventName);
        containerKey(hashMap, ThirdTrackingType.FACEBOOK, eventName);
        containerKey(hashMap, ThirdTrackingType.FIREBASE, eventName);
        LogManager.getInstance().sdkLog(context, eventName, hashMap);
    }

    public void trackParamOnlyLog(Context context, String eventName) {
        // The null matches the HashMap overload, which then uses an empty map.
        this.trackParamOnlyLog(context, eventName, null);
    }

    /**
     * Builds a one-entry map; a null key or value is stored as given.
     */
    public void trackParamOnlyLog(Context context, String eventName, String key, Object value) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(key, value);

        this.trackParamOnlyLog(context, eventName, hashMap);
    }

    /**
     * A non-null map from the caller is changed in place by the role fields and flags added below.
     */
    public void trackParamOnlyLog(Context context, String eventName, HashMap<String, Object> hashMap) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        if (context == null) {
            Context application = LifecycleCallback.CREATE.getApplicationContext();
            if (application == null) {
                return;
            }
            context = application;
        }

        if (hashMap == null) {
            hashMap = new HashMap<>();
        }

        // Each role field comes from AuthManager.currentLoginRole() only when the key is absent. A
        // key the caller set, even to null, keeps its value.
        if (!hashMap.containsKey("serverId")) {
            hashMap.put("serverId", AuthManager.currentLoginRole().getServerId());
        }

        if (!hashMap.containsKey("serverName")) {
            hashMap.put("serverName", AuthManager.currentLoginRole().getServerName());
        }

        if (!hashMap.containsKey("roleId")) {
            hashMap.put("roleId", AuthManager.currentLoginRole().getRoleId());
        }

        if (!hashMap.containsKey("roleName")) {
            hashMap.put("roleName", AuthManager.currentLoginRole().getRoleName());
        }

        if (!hashMap.containsKey("roleLevel")) {
            hashMap.put("roleLevel", AuthManager.currentLoginRole().getRoleLevel());
        }


        Log.i("UnionSDK", "Upload event : " + eventName);
        containerKey(hashMap, ThirdTrackingType.ADJUST, eventName);
        containerKey(hashMap, ThirdTrackingType.FACEBOOK, eventName);
        containerKey(hashMap, ThirdTrackingType.FIREBASE, eventName);
        // Logs with the application context, even when the caller passed an activity.
        LogManager.getInstance().sdkLog(context.getApplicationContext(), eventName, hashMap);
    }

    public void userCenterTrackLog(Context context, String eventName) {
        // Defaults gid_version to "v1" and adds no extra key.
        this.userCenterTrackLog(context, eventName, "v1", null, null);
    }

    public void userCenterTrackLog(Context context, String eventName, String version) {
        this.userCenterTrackLog(context, eventName, version, null, null);
    }

    public void userCenterTrackLog(Context context, String eventName, String key, Object value) {
        this.userCenterTrackLog(context, eventName, "v1", key, value);
    }

    /**
     * gid_version goes in first, so a key of "gid_version" overwrites it; an empty or null key
     * adds nothing. For example, GID_UI_PROFILE with no key logs gid_version v1 together with the
     * current role's server and role fields.
     */
    public void userCenterTrackLog(Context context, String eventName, String version, String key, Object value) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("gid_version", version);
        if (!TextUtils.isEmpty(key)) {
            hashMap.put(key, value);
        }
        this.trackParamOnlyLog(context, eventName, hashMap);
    }
}

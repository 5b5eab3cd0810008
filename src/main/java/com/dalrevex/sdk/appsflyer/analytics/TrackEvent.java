/*
 * Singleton that forwards events to AppsFlyerLib.logEvent and logs each outcome. trackEvent and
 * trackRevenueEvent only accept names that are keys of the map set through setEventsMap, and they
 * send the mapped value rather than the caller's name. Until setEventsMap runs, both reject every
 * name. trackSpecialEvent ignores the map and sends the event's own eventValue executeTimes times.
 * trackRevenueEvent builds a new map with af_currency and af_revenue and merges the caller's
 * values over it.
 */
package com.dalrevex.sdk.appsflyer.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.appsflyer.UnionAppsFlyer;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;
import java.util.Map;

public class TrackEvent {

    /**
     * Keys are the names callers pass in and values are the names sent to AppsFlyer; it stays null
     * until setEventsMap is called.
     */
    private Map<String, String> mEventsMap;
    private static volatile TrackEvent INSTANCE = null;

    private TrackEvent() {}
    /**
     * Double-checked locking on the volatile INSTANCE means concurrent first calls still create a
     * single instance.
     */
    public static TrackEvent getInstance() {
        if (INSTANCE == null) {
            synchronized (TrackEvent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TrackEvent();
                }
            }
        }
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if(invalidEventName(eventName)) {
            Log.e(UnionAppsFlyer.TAG, "invalid event name :" + eventName);
            return;
        }

        // eventValues goes out as given, while the name is swapped for its mapped value, for
        // example "login" to whatever string the map holds for "login".
        AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), getEventValue(eventName), eventValues, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.print("Appsflyer TrackEvent - onSuccess");
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                Logger.print("Appsflyer TrackEvent - onError", errorCode, errorDesc);
            }
        });
    }

    public void trackSpecialEvent(Context context, SDKSpecialEvent sdkSpecialEvent, HashMap<String, Object> eventValues) {
        // An empty eventValue drops the event; eventName is used only in the log message.
        if(TextUtils.isEmpty(sdkSpecialEvent.eventValue)) {
            Log.e(UnionAppsFlyer.TAG, "adjust invalid trackSpecialEvent :" + sdkSpecialEvent.eventName);
            return;
        }

        // executeTimes of 3 sends three identical events, each with its own listener; zero or a
        // negative count sends nothing.
        for (int i = 0; i < sdkSpecialEvent.executeTimes; i++) {
            AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), sdkSpecialEvent.eventValue, eventValues, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Logger.print("TrackEvent - onSuccess");
                }

                @Override
                public void onError(int errorCode, String errorDesc) {
                    Logger.print("TrackEvent - onError", errorCode, errorDesc);
                }
            });
        }
    }

    public void trackRevenueEvent(Context context, String eventName, double revenue, String currency, Map<String, Object> eventValues) {
        // Runs before the name check, so a revenue of 0 or an empty currency is rejected even for
        // a configured name.
        if (TextUtils.isEmpty(currency) || revenue <= 0) {
            Log.e(UnionAppsFlyer.TAG, "Missing Event Token or Currency");
            return;
        }

        if(invalidEventName(eventName)) {
            Log.e(UnionAppsFlyer.TAG, "invalid event name :" + eventName);
            return;
        }

        // A new map is built so the caller's eventValues is never modified.
        Map<String, Object> eventData = new HashMap<>();

        // af_currency
        eventData.put("af_currency", currency);
        // af_revenue
        eventData.put("af_revenue", revenue);

        if (eventValues != null) {
            // putAll runs after the defaults, so a caller key wins: eventValues holding af_revenue
            // 2.0 replaces the revenue argument.
            eventData.putAll(eventValues);
        }

        AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), getEventValue(eventName), eventData, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.print("AppsFlyer TrackEvent - onSuccess");
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                Logger.print("AppsFlyer TrackEvent - onError", errorCode, errorDesc);
            }
        });
    }

    // 根据上报的名称获取真正上报的名称
    @SuppressWarnings("unused")
    private String transformByName(String nameOfEvent) {
        return mEventsMap.get(nameOfEvent);
    }

    /**
     * 判断上报的事件名称是否配置
     * @param eventName 需要上报的事件名称
     * @return boolean 名称未配置,返回true;否则返回false
     */
    private boolean invalidEventName(String eventName) {
        // A null map means nothing is configured, so every name counts as invalid.
        return null == mEventsMap || !mEventsMap.containsKey(eventName);
    }

    /**
     * 设置需要上报的事件名称
     * @param mEventsMap mEventsMap
     */
    public void setEventsMap(Map<String, String> mEventsMap) {
        // Stores the caller's map reference, so later changes to that map affect filtering right
        // away.
        this.mEventsMap = mEventsMap;
    }

    private String getEventValue(String eventName){
        // Returns "unknown" without a map; in this class it is only reached after invalidEventName
        // has passed.
        if(mEventsMap == null){return "unknown";}
        return mEventsMap.get(eventName);
    }

}

/*
 * Builds the map of request headers sent with SDK calls from the login token, app metadata, values
 * from Device and build info. The two shorter overloads pass a null token to the three-argument
 * one, so the stored login token is used. The one-argument form also passes an empty base URL,
 * which leaves out the extra logging header. Keys go into a TreeMap, so they iterate in sorted
 * string order.
 */
package com.dalrevex.sdk.http.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.MetaData;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class HeaderFactory {
    public static Map<String, String> create(Context context) {
        return create(context, null,"");
    }

    public static Map<String, String> create(Context context,String baseUrl) {
        return create(context, null,baseUrl);
    }

    public static Map<String, String> create(Context context, String token, String baseUrl) {
        // A null or empty token falls back to the current login user's token, and then to an empty
        // string, so authorization never holds null.
        if (TextUtils.isEmpty(token)) {
            token = AuthManager.currentLoginUser(context).getToken();
            if (TextUtils.isEmpty(token)) {
                token = "";
            }
        }

        String gameId = MetaData.getInstance(context).getGameId();
        String platform = MetaData.getInstance(context).getValue("UNION_PLATFORM");
        String appId = MetaData.getInstance(context).getValue("UNION_APP_ID");
        // Without a UNION_APP_ID meta value, the package name is used as appId.
        if (TextUtils.isEmpty(appId)) {
            appId = context.getPackageName();
        }

        String timestamp = ConfigPersisted.getTrueTimestamp();
        String ip = Device.get(5);

        String oaid = Device.get(3);
        // advertisingId starts as Device.get(3). When the platform matches case-insensitively and
        // that value is empty, Device.get(8) is tried.
        if ("huawei".equals(platform.toLowerCase(Locale.ROOT)) && TextUtils.isEmpty(oaid)) {
            oaid = Device.get(8);
        }

        // For this one package id, Device.get(8) always wins, with Device.get(2) when it is empty,
        // overriding the platform rule above.
        if (appId.equals("com.stgl.goat.huawei")) {
            oaid = Device.get(8);
            if (TextUtils.isEmpty(oaid)){
                oaid = Device.get(2);
            }
        }

        Map<String,String> header = new TreeMap<>();
        // 日志接口需要额外的 gtsecret 请求头
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.endsWith("/sdkhblog/v1/")) {
            header.put("gtsecret", "GT_SECRET_PLACEHOLDER");
        }
        header.put("authorization", token);
        header.put("appId", appId);
        header.put("apiversion", "v2");
        header.put("appVersion", Device.get(10));
        header.put("androidId", Device.get(2));
        header.put("advertisingId", oaid);
        header.put("adjustId", "");
        header.put("deviceType", "android");
        header.put("deviceId", Device.get(4));
        header.put("deviceName", Build.MODEL);
        header.put("deviceOsVersion", Build.VERSION.RELEASE);
        header.put("sdkVersion", Device.get(13));
        header.put("gameId", gameId);
        header.put("platform", platform);
        header.put("timestamp", timestamp);
        header.put("ip", ip);
        header.put("imei", Device.get(6));
        header.put("language", Device.get(7));
        header.put("serial", Device.get(9));
        // The oaid header is always Device.get(8), whatever advertisingId ended up holding.
        header.put("oaid", Device.get(8));
        header.put("packageName", context.getPackageName());
        header.put("apiLevel",String.valueOf(Build.VERSION.SDK_INT));
        header.put("cid","0");
        header.put("aid","0");
        header.put("oid","0");
        return header;
    }
}

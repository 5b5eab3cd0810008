/*
 * Gathers the device and app facts the SDK reports, answered by numeric key through get. init must
 * run first. It stores the application context and SDK version, reads or creates a persisted
 * random device id, and starts a background thread that fetches the Play services ids. Before
 * init, get returns an empty string for every key. Each value is computed when asked, and an
 * exception inside get becomes an empty string instead of reaching the caller.
 */
package com.dalrevex.sdk.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSetIdClient;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * What the SDK reports of the device, by key:
 * 2 android id, 3 advertising id, 4 device id, 5 ip, 6 imei, 7 language, 8 oaid, 9 serial,
 * 10 app version name, 11 app version code, 13 SDK version, 15 screen size, 18 network operator,
 * 19 cpu model, 20 cpu cores, 21 cpu max frequency, 24 boot time, 26 os type, 27 ram, 28 disk,
 * 29 supported abis, 30 app set id.
 * The advertising id (3) and the app set id (30) come from Google Play services, read once off
 * the main thread when init starts; identifiers that need a phone permission (6, 8) are empty.
 */
public class Device {
    /**
     * Cache key under which the generated device id is kept, so the same id comes back on later
     * starts.
     */
    private static final String DEVICE_ID_KEY = "union_device_id";
    private static final String EFUN_DEVICE_ID_KEY = "efun_device_id";

    /**
     * Set by init. get treats null as "not initialised" and answers empty.
     */
    private static Context appContext;
    private static String sdkVersion = "";
    private static String deviceId = "";
    /**
     * Written by the background thread in init and read by get on other threads, hence volatile.
     * It stays empty until that thread finishes, or for good if the lookup fails.
     */
    private static volatile String advertisingId = "";
    private static volatile String appSetId = "";

    public static void init(Context context, String version) {
        appContext = context.getApplicationContext();
        sdkVersion = version;
        // The stored id is reused when present; a random UUID is made and written only when none
        // is stored.
        SpOperator cache = Cache.getInstance().getFileCache(appContext);
        deviceId = cache.readString(DEVICE_ID_KEY);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            cache.writeString(DEVICE_ID_KEY, deviceId);
        }
        // The Play services calls run off the calling thread. If the advertising id lookup throws,
        // the app set id is not fetched and both stay empty; the failure is only logged.
        new Thread(() -> {
            try {
                advertisingId = nonNull(AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId());
                appSetId = nonNull(AppSetIdClient.getAppSetId(appContext));
            } catch (Exception e) {
                Log.e("Device", "Google Play services ids: " + e);
            }
        }).start();
    }

    /**
     * Games that came from Efun keep the device id Efun stored, so their users keep their
     * accounts.
     */
    public static void setEfunDeviceId() {
        // Reads through the context from init. An empty or missing stored value leaves the current
        // device id in place.
        String efunId = Cache.getInstance().getFileCache(appContext).readString(EFUN_DEVICE_ID_KEY);
        if (!TextUtils.isEmpty(efunId)) {
            deviceId = efunId;
        }
    }

    public static String get(int key) {
        if (appContext == null) {
            return "";
        }
        try {
            switch (key) {
                case 2:
                    return nonNull(Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
                case 3:
                    return advertisingId;
                case 4:
                    return deviceId;
                case 5:
                    return getIp();
                case 7:
                    // Language and country joined by an underscore, for example en_US.
                    return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
                case 9:
                    // Key 9 always answers Build.UNKNOWN.
                    return Build.UNKNOWN;
                case 10:
                    return nonNull(packageInfo().versionName);
                case 11:
                    return String.valueOf(packageInfo().versionCode);
                case 13:
                    return sdkVersion;
                case 15:
                    DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
                    return metrics.widthPixels + "x" + metrics.heightPixels;
                case 18:
                    TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                    return telephony == null ? "" : nonNull(telephony.getNetworkOperatorName());
                case 19:
                    return Build.HARDWARE;
                case 20:
                    return String.valueOf(Runtime.getRuntime().availableProcessors());
                case 21:
                    return readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                case 24:
                    // Wall-clock time minus time since boot gives the boot moment in epoch
                    // milliseconds. For example, 1,000,000 now minus 400,000 since boot gives
                    // 600,000.
                    return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
                case 26:
                    return "android";
                case 27:
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
                    // Total RAM in bytes.
                    return String.valueOf(memoryInfo.totalMem);
                case 28:
                    StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
                    // Total size, in bytes, of the data partition.
                    return String.valueOf(statFs.getTotalBytes());
                case 29:
                    return TextUtils.join(",", Build.SUPPORTED_ABIS);
                case 30:
                    return appSetId;
                default:
                    // Keys with no case, including 6 and 8, answer empty.
                    return "";
            }
        } catch (Exception e) {
            // Any exception from a lookup yields an empty string.
            return "";
        }
    }

    /**
     * Decided by the active network's transports. Wifi wins when both wifi and cellular are
     * present; no capabilities gives none, and any other transport gives other.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return "none";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        return "other";
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    private static PackageInfo packageInfo() throws Exception {
        return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
    }

    private static String getIp() throws Exception {
        // Returns the first non-loopback IPv4 address, the one with 4 address bytes, found across
        // all interfaces. A device with only IPv6 addresses gets an empty string.
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                    return address.getHostAddress();
                }
            }
        }
        return "";
    }

    /**
     * Only the first line is read, then trimmed. A missing or unreadable file gives an empty
     * string.
     */
    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return nonNull(reader.readLine()).trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}

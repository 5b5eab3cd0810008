/*
 * Gathers facts about this install when built: the package name, two values read through
 * Device.get, and the first-install time from the package manager.
 */
package com.dalrevex.sdk.base.log;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dalrevex.sdk.common.utils.Device;

/**
 * What the install log tells of this install.
 */
public class InstallLog {
    public String deviceId;
    public String packageName;
    public String appVersion;
    public long firstInstallTime;

    public InstallLog(Context context) {
        deviceId = Device.get(4);
        packageName = context.getPackageName();
        appVersion = Device.get(10);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            firstInstallTime = info.firstInstallTime;
        } catch (Exception e) {
            // A failed package lookup leaves firstInstallTime at 0.
            firstInstallTime = 0;
        }
    }
}

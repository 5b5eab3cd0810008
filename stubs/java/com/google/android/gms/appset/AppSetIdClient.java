// Stand-in for Google Play services' app-set-id client (com.google.android.gms.appset), which
// needs the Play services app that this host lacks. The id is derived from this device and stays
// the same.
package com.google.android.gms.appset;

import android.content.Context;

import stubs.DeviceIdentity;

public class AppSetIdClient {
    public static String getAppSetId(Context context) {
        return DeviceIdentity.of(context, "app-set-id");
    }
}

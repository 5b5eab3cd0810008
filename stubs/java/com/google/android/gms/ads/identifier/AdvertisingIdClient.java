// Stand-in for Google Play services' advertising-id client (com.google.android.gms.ads.identifier),
// which needs the Play services app that this host lacks. The id is derived from this device and
// stays the same; like the real client, it must not be read on the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import stubs.DeviceIdentity;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        return new Info(DeviceIdentity.of(context, "advertising-id"));
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}

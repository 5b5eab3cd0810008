// Helper of the sign-in stand-ins (Facebook login, Google sign-in, Play Games): the account a
// person has with such a service on this device, which the real services know from the phone.
package stubs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DeviceIdentity {
    private DeviceIdentity() {
    }

    /** A stable id of this device's account with the service: from ANDROID_ID, else from an id kept in the app's files. */
    public static String of(Context context, String service) {
        String base = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(base)) {
            base = prefs(context).getString("install_id", null);
            if (base == null) {
                base = UUID.randomUUID().toString();
                prefs(context).edit().putString("install_id", base).apply();
            }
        }
        UUID id = UUID.nameUUIDFromBytes((service + ":" + base).getBytes(StandardCharsets.UTF_8));
        return Long.toString(id.getMostSignificantBits() & Long.MAX_VALUE);
    }

    /** The stand-ins' own files, apart from the app's. */
    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("stubs_vendor_state", Context.MODE_PRIVATE);
    }
}

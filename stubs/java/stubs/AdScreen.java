// Helper of the ad stand-ins (AdMob, TopOn): plays a rewarded ad as a plain full-screen dialog
// that names the ad; the viewer is rewarded when it has run its length, then it closes.
package stubs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public final class AdScreen {
    /** How long an ad runs before the reward. */
    public static final long LENGTH_MS = 5000;

    public interface Events {
        void onShown();

        void onRewarded();

        void onClosed();

        void onFailed(int code, String msg);
    }

    private AdScreen() {
    }

    public static void play(Activity activity, String network, String unit, final Events events) {
        if (activity == null || activity.isFinishing()) {
            events.onFailed(3, "No activity to show the ad in");
            return;
        }
        TextView text = new TextView(activity);
        text.setText(network + " rewarded ad\n" + unit);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> events.onClosed());
        dialog.show();
        Log.i(network, "showing ad " + unit);
        events.onShown();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            events.onRewarded();
            dialog.dismiss();
        }, LENGTH_MS);
    }
}

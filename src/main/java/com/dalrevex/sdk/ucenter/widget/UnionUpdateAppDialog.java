/*
 * Shows the version name and message from a UnionVersion, and "update" opens the version's url
 * with ACTION_VIEW. A forced update (updateType 2) hides "later", ignores back, and stays open
 * after "update" is pressed. Any other type closes after either button.
 */
package com.dalrevex.sdk.ucenter.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.UnionVersion;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.views.DefaultDialog;

/**
 * Tells of a new version. updateType 1 offers "update" and "later"; 2 (a forced update) offers
 * only "update" and stays open. "Update" opens the version's url (a store or download page).
 */
public class UnionUpdateAppDialog extends DefaultDialog implements View.OnClickListener {
    private final Activity activity;
    private final UnionVersion version;

    public UnionUpdateAppDialog(Activity activity, UnionVersion version) {
        super(activity, Resource.getStyle(activity, "UnionMainDialog"));
        this.activity = activity;
        this.version = version;
        // Only 2 counts as forced; for example, updateType 1 or 0 shows both buttons.
        boolean forced = version.updateType == 2;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(Resource.getLayout(activity, "union_dialog_update_app"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(Resource.getId(activity, "tv_update_title"))).setText(
                activity.getString(Resource.getString(activity, "union_ucenter_update_title"), version.version == null ? "" : version.version));
        ((TextView) findViewById(Resource.getId(activity, "tv_update_message"))).setText(version.message);
        View later = findViewById(Resource.getId(activity, "btn_update_later"));
        // "Later" is hidden for a forced update, so its click can't happen then.
        later.setVisibility(forced ? View.GONE : View.VISIBLE);
        later.setOnClickListener(this);
        findViewById(Resource.getId(activity, "btn_update_now")).setOnClickListener(this);
        // Back dismisses only updates that aren't forced; a tap outside never dismisses.
        setCancelable(!forced);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Resource.getId(getContext(), "btn_update_now")) {
            try {
                // ACTION_VIEW lets the system choose an app to open the url.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
            } catch (Exception e) {
                // A url that can't be opened is logged and shown as a toast, and the app keeps
                // running.
                Logger.print("UnionUpdateAppDialog - open " + version.url, e.toString());
                Toaster.show(activity, e.getMessage());
            }
            // A forced update keeps the dialog open even after the url has been opened.
            if (version.updateType == 2) {
                return;
            }
        }
        // Reached from "later", or from "update" when the update isn't forced.
        dismiss();
    }
}

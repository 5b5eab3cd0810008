/*
 * Keeps at most one full-screen web dialog at a time, inside a lazily made singleton. openUrl
 * closes the current dialog and builds a new one with a JavaScript-enabled WebView, a file chooser
 * routed through the host activity, and the bridge object. openCs first builds the
 * customer-service URL from the stored config, user and role. A page's file input parks its
 * callback in filePathCallback until the activity forwards its result to onActivityResult or the
 * dialog is dismissed. Bridge calls are posted to the main thread and either reach the registered
 * WebDispatcher or close the dialog.
 */
package com.dalrevex.sdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.storage.LanguageStorage;
import com.dalrevex.sdk.views.DefaultDialog;

/**
 * Shows the SDK's web pages (customer service, questionnaires, the web pay page) in a full-screen
 * dialog. The pages reach the app through the JavaScript object "UnionSDK", and pick files through
 * the host activity's onActivityResult.
 */
public class WebViewDialogManager {
    public static final String JS_NAME = "UnionSDK";
    /**
     * The host activity has to pass results with this request code to onActivityResult for a pick
     * to reach the page.
     */
    public static final int FILE_CHOOSER_REQUEST = 0x5D1;
    private static WebViewDialogManager INSTANCE;
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebDispatcher jsDispatcher;
    private Dialog dialog;
    /**
     * The pending chooser callback is taken and cleared before it is answered, so it gets a single
     * reply.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public static WebViewDialogManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WebViewDialogManager();
        }
        return INSTANCE;
    }

    public void setJsIDispatcher(WebDispatcher dispatcher) {
        jsDispatcher = dispatcher;
    }

    /**
     * Opens the customer-service page for the signed-in user and the role last given to the SDK.
     */
    public void openCs(Activity activity) {
        UnionUser user = AuthManager.currentLoginUser(activity);
        UnionRole role = AuthManager.currentLoginRole();
        // Without a config or a signed-in user, nothing opens.
        if (ConfigStorage.getCfg() == null || user == null) {
            return;
        }
        // text turns null values into empty parameters, and appendQueryParameter encodes each
        // value, so a role name "A B" is sent as "A%20B".
        Uri url = Uri.parse(ConfigStorage.getCfg().getCsUrl()).buildUpon()
                .appendQueryParameter("token", text(user.getSourceToken()))
                .appendQueryParameter("user_id", text(user.getUserId()))
                .appendQueryParameter("game_id", text(MetaData.getInstance(activity).getGameId()))
                .appendQueryParameter("server_id", text(role.getServerId()))
                .appendQueryParameter("server_name", text(role.getServerName()))
                .appendQueryParameter("role_id", text(role.getRoleId()))
                .appendQueryParameter("role_name", text(role.getRoleName()))
                .appendQueryParameter("role_level", String.valueOf(role.getRoleLevel()))
                .appendQueryParameter("lang", text(LanguageStorage.getGameLanguage(activity)))
                .build();
        openUrl(activity, url.toString());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Shows the page in a new dialog, closing the one already open.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void openUrl(final Activity activity, String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Dismissing the old dialog runs its own listener, which answers any pending pick and
        // destroys its WebView.
        close();
        final Dialog webDialog = new DefaultDialog(activity, Resource.getStyle(activity, "UnionMainDialog"));
        // requestFeature has to come before setContentView, or the window throws.
        webDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        webDialog.setContentView(Resource.getLayout(activity, "union_dialog_webview"));
        webDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final WebView webView = (WebView) webDialog.findViewById(Resource.getId(activity, "wv_union_web"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A chooser left unanswered gets null first, so the page is not left waiting.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                try {
                    activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                } catch (Exception e) {
                    Logger.print("WebViewDialogManager - file chooser", e.toString());
                    filePathCallback = null;
                    // Returning false tells the WebView that no chooser was shown, and dropping
                    // the callback keeps a later result from reaching it.
                    return false;
                }
                return true;
            }
        });
        webView.addJavascriptInterface(new JsBridge(), JS_NAME);
        webDialog.findViewById(Resource.getId(activity, "iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webDialog.dismiss();
            }
        });
        webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // A chooser still open when the page goes gets nothing picked.
                onActivityResult(FILE_CHOOSER_REQUEST, Activity.RESULT_CANCELED, null);
                webView.destroy();
                // The dismiss listener can run after openUrl has already stored a newer dialog, so
                // the field is cleared only while it still points at this one.
                if (dialog == webDialog) {
                    dialog = null;
                }
            }
        });
        dialog = webDialog;
        webView.loadUrl(url);
        webDialog.show();
    }

    private void close() {
        // Dismissing can throw once the owning activity's window is gone; the reference is dropped
        // either way.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // Its activity is gone, and its window with it.
            Logger.print("WebViewDialogManager - close", e.toString());
        }
        dialog = null;
    }

    /**
     * Hands the files picked for the page's file input to it; other requests are not the web
     * view's.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
            return;
        }
        ValueCallback<Uri[]> callback = filePathCallback;
        // The field is cleared before the reply, so a second result with the same code does
        // nothing.
        filePathCallback = null;
        Uri[] picked = null;
        // A cancel or missing data yields null, which the page takes as nothing picked.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // Several picks arrive as ClipData, so three images give a three-element array; a
            // single pick comes through getData instead.
            if (clip != null) {
                picked = new Uri[clip.getItemCount()];
                for (int i = 0; i < picked.length; i++) {
                    picked[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                picked = new Uri[]{data.getData()};
            }
        }
        callback.onReceiveValue(picked);
    }

    /**
     * What the pages' JavaScript may call, as UnionSDK.xxx(...). Calls come on a background thread
     * and are passed on on the main thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void jsAskConsume(final String orderRound) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    // The dispatcher is read when the posted task runs on the main thread, not
                    // when JavaScript made the call.
                    if (jsDispatcher != null) {
                        jsDispatcher.jsAskConsume(orderRound);
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeWebView() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });
        }
    }
}

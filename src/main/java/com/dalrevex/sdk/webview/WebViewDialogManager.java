package com.dalrevex.sdk.webview;

import android.app.Activity;
import android.content.Intent;

public class WebViewDialogManager {
    private static WebViewDialogManager INSTANCE;

    public static WebViewDialogManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WebViewDialogManager();
        }
        return INSTANCE;
    }

    public void setJsIDispatcher(WebDispatcher dispatcher) {
    }

    public void openCs(Activity activity) {
    }

    public void openUrl(Activity activity, String url) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

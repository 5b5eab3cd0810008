package com.dalrevex.sdk.event;

import android.app.Activity;
import android.content.Context;
import java.util.HashMap;
import com.dalrevex.sdk.base.log.InstallLog;

public class LogManager {
    private static LogManager INSTANCE;

    public static LogManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LogManager();
        }
        return INSTANCE;
    }

    public void sdkLog(Context context, String eventName, HashMap<String, Object> params) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void uploadInstalls(Activity activity, InstallLog installLog) {
    }

    public void loginStartUploadHbLogs(Activity activity) {
    }
}

/*
 * Builds log records and uploads them through one lazily made LogService. There are three kinds:
 * tracked events with the current user and role, an install record until the server accepts one,
 * and heartbeats for a signed-in session. loginStartUploadHbLogs opens a session with a fresh id
 * and a repeating beat on a main-thread handler. onStop sends "stop" and cancels the beat, and
 * onResume sends "resume" and restarts it. sessionActive ends the session, clearing its id and the
 * pending beat, once the user signs out, loses the access token or changes. Every upload goes
 * through UnionHttpApi.enqueue.
 */
package com.dalrevex.sdk.event;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.log.InstallLog;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.HeartbeatLog;
import com.dalrevex.sdk.http.request.SdkLog;
import com.dalrevex.sdk.http.service.LogService;
import com.dalrevex.sdk.http.utils.HeaderFactory;
import com.dalrevex.sdk.http.utils.RetrofitUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Sends the SDK's logs to the log service (<server>/sdkhblog/v1/): each tracked event, the install
 * once per install, and the heartbeats of the signed-in session (start, a beat each minute in the
 * foreground, stop when the game leaves the screen, resume when it comes back).
 */
public class LogManager {
    /**
     * Flag in the file cache, written only after the server accepts the install record.
     */
    private static final String INSTALL_SENT_KEY = "union_install_log_sent";
    private static final long BEAT_INTERVAL_MS = 60_000;
    /**
     * Lazily made singleton; all the session state below lives on it.
     */
    private static LogManager INSTANCE;

    /**
     * Bound to the main looper, so the beat runs on the UI thread and every postDelayed and
     * removeCallbacks acts on the same queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            // Checked on each run, so a sign-out between beats ends the chain here without
            // sending. The beat reposts itself only after sending, which keeps a single chain
            // alive.
            if (sessionActive(appContext)) {
                heartbeat("beat");
                handler.postDelayed(this, BEAT_INTERVAL_MS);
            }
        }
    };
    private Context appContext;
    private String sessionId;
    private String sessionUserId;
    /**
     * Start of the current foreground stretch. heartbeat reports the seconds since it; for
     * example, a beat 120000 ms after a resume reports 120.
     */
    private long foregroundSince;
    private boolean foreground;
    /**
     * Weak, so remembering the last resumed activity does not keep it alive; onStop compares
     * against it.
     */
    private WeakReference<Activity> lastResumed = new WeakReference<>(null);

    public static LogManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LogManager();
        }
        return INSTANCE;
    }

    public void sdkLog(Context context, String eventName, HashMap<String, Object> params) {
        // A null context falls back to LifecycleCallback's application context. Before
        // LifecycleCallback's init that is null too, and the event is dropped.
        if (context == null) {
            context = LifecycleCallback.CREATE.getApplicationContext();
            if (context == null) {
                return;
            }
        }
        UnionUser user = AuthManager.currentLoginUser(context);
        UnionRole role = AuthManager.currentLoginRole();
        // A signed-out user is sent with an empty user id.
        SdkLog log = new SdkLog(eventName, params, user == null ? "" : user.getUserId(), role.getRoleId(), role.getServerId());
        LogService service = service();
        // No service means the server format is not known yet; the event is dropped, not queued.
        if (service != null) {
            send(context, service.sdkLog(headers(context), UnionHttpApi.body(log)), null);
        }
    }

    /**
     * Sends the install log unless this install already sent it; it is remembered only once the
     * server has it, so a failed upload is tried again on the next start.
     */
    public void uploadInstalls(Activity activity, InstallLog installLog) {
        // The application context is used because the success callback runs later and may outlive
        // the activity.
        final Context context = activity.getApplicationContext();
        LogService service = service();
        if (service == null || Cache.getInstance().getFileCache(context).readBoolean(INSTALL_SENT_KEY, false)) {
            return;
        }
        send(context, service.installLog(headers(context), UnionHttpApi.body(installLog)), new DispatcherSuccess<None>() {
            @Override
            public void onSuccess(String msg, None data) {
                Cache.getInstance().getFileCache(context).writeBoolean(INSTALL_SENT_KEY, true);
            }
        });
    }

    /** Starts the heartbeats of the session the signed-in user just began. */
    public void loginStartUploadHbLogs(Activity activity) {
        UnionUser user = AuthManager.currentLoginUser(activity);
        if (user == null || !AuthManager.accessTokenIsExist(activity)) {
            Logger.print("LogManager - loginStartUploadHbLogs", "not signed in");
            return;
        }
        appContext = activity.getApplicationContext();
        lastResumed = new WeakReference<>(activity);
        // Cancels any beat left from an earlier session first, so a second sign-in never leaves
        // two chains running.
        handler.removeCallbacks(beat);
        sessionId = UUID.randomUUID().toString();
        sessionUserId = user.getUserId();
        foreground = true;
        foregroundSince = System.currentTimeMillis();
        // The start beat reports 0 seconds, since foregroundSince was just set.
        heartbeat("start");
        handler.postDelayed(beat, BEAT_INTERVAL_MS);
    }

    public void onResume(Activity activity) {
        // Recorded before any early return, so that a later onStop of an activity the user left
        // for this one is ignored.
        lastResumed = new WeakReference<>(activity);
        // Only a live session coming back from the background sends "resume". A resume while
        // already in the foreground, such as moving between the game's activities, sends nothing.
        if (!sessionActive(activity) || foreground) {
            return;
        }
        foreground = true;
        foregroundSince = System.currentTimeMillis();
        heartbeat("resume");
        handler.postDelayed(beat, BEAT_INTERVAL_MS);
    }

    /** The session stops beating when the activity last resumed stops, i.e. the game left the screen. */
    public void onStop(Activity activity) {
        // A stop of any activity other than the last resumed one, such as the previous screen when
        // a new one opens, is ignored.
        if (activity != lastResumed.get() || !sessionActive(activity) || !foreground) {
            return;
        }
        handler.removeCallbacks(beat);
        heartbeat("stop");
        // Cleared after the stop beat so that the next onResume starts a new stretch.
        foreground = false;
    }

    /** A session lasts while its user stays signed in. */
    private boolean sessionActive(Context context) {
        if (sessionId == null) {
            return false;
        }
        UnionUser user = AuthManager.currentLoginUser(context);
        if (user != null && AuthManager.accessTokenIsExist(context) && TextUtils.equals(sessionUserId, user.getUserId())) {
            return true;
        }
        // Ends the session for good: a later onResume sees no session id and sends nothing until
        // the next loginStartUploadHbLogs.
        handler.removeCallbacks(beat);
        sessionId = null;
        return false;
    }

    private void heartbeat(String state) {
        LogService service = service();
        // appContext is set only by loginStartUploadHbLogs, so no heartbeat goes out before a
        // session has started.
        if (service == null || appContext == null) {
            return;
        }
        UnionRole role = AuthManager.currentLoginRole();
        // For "stop" this is the length of the foreground stretch that just ended.
        long seconds = (System.currentTimeMillis() - foregroundSince) / 1000;
        HeartbeatLog log = new HeartbeatLog(sessionId, state, seconds, sessionUserId, role.getRoleId(), role.getServerId());
        send(appContext, service.heartbeatLog(headers(appContext), UnionHttpApi.body(log)), null);
    }

    /**
     * The log service, made again when UnionHttpApi.init dropped the services; null before the
     * SDK knows its server.
     */
    private LogService service() {
        // Empty until UnionHttpApi.init has set the server format.
        if (TextUtils.isEmpty(RetrofitUtils.domainFormat)) {
            return null;
        }
        LogService service = (LogService) RetrofitUtils.apiMaps.get(LogService.class);
        // Missing after UnionHttpApi.init clears apiMaps; it is rebuilt under the log service's
        // own prefix and version rather than the default ones.
        if (service == null) {
            // format(domainFormat, "sdkhblog", "v1/") = <server>/sdkhblog/v1/
            RetrofitUtils.setService("sdkhblog", "v1/", LogService.class);
            service = (LogService) RetrofitUtils.apiMaps.get(LogService.class);
        }
        return service;
    }

    private Map<String, String> headers(Context context) {
        // Headers built for the same base URL that service() uses.
        return HeaderFactory.create(context, String.format(RetrofitUtils.domainFormat, "sdkhblog", "v1/"));
    }

    private void send(Context context, Call<ResponseBody> call, Dispatcher<None> dispatcher) {
        // Every log reply is parsed as an envelope that carries no data.
        UnionHttpApi.enqueue(context, call, dispatcher, new TypeToken<Resp<None>>() {
        }, null);
    }
}

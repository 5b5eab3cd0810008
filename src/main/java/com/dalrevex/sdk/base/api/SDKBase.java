/*
 * Implements the SDK's game-facing calls by checking inputs and login state, then handing the work
 * to the HTTP layer, third-party plugins, web view dialogs or the user center screens. initSDK
 * must run before any other call: it sets up logging, per-process WebView storage, lifecycle
 * forwarding, device info, HTTP, config, local storage and plugins, then registers the
 * login-success hook and starts an app update check. Most entry points first pass the shared
 * locker under their own key. Most server calls wrap the game's dispatcher in
 * DispatcherWithLoading and pass a TypeToken so the Resp payload is parsed into the expected type.
 * Login state comes from AuthManager and config from ConfigStorage, both read at call time, and
 * several calls store the given role with AuthManager before using it.
 */
package com.dalrevex.sdk.base.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.base.log.InstallLog;
import com.dalrevex.sdk.base.plugin.PluginAdjust;
import com.dalrevex.sdk.base.plugin.PluginFacebook;
import com.dalrevex.sdk.base.plugin.PluginFirebase;
import com.dalrevex.sdk.base.plugin.PluginManager;
import com.dalrevex.sdk.base.plugin.PluginPlayGames;
import com.dalrevex.sdk.bean.GooglePurchase;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionEventParams;
import com.dalrevex.sdk.bean.UnionIpInfo;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionShareInfo;
import com.dalrevex.sdk.bean.UnionSku;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.bean.UnionVersion;
import com.dalrevex.sdk.common.interfaces.AuthDispatcherSuccess;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.interfaces.Then;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.ClickLocker;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.BindWithAccount;
import com.dalrevex.sdk.http.request.ChangePassword;
import com.dalrevex.sdk.http.request.ForgotPassword;
import com.dalrevex.sdk.http.request.GetAnnouncementDetail;
import com.dalrevex.sdk.http.request.GetAnnouncementList;
import com.dalrevex.sdk.http.request.LoginWithBindThird;
import com.dalrevex.sdk.http.request.OnlyBindThird;
import com.dalrevex.sdk.http.request.SendGuardCode;
import com.dalrevex.sdk.http.request.SetCloudCustomData;
import com.dalrevex.sdk.http.request.ShareConfigData;
import com.dalrevex.sdk.http.request.SignInWithAccount;
import com.dalrevex.sdk.http.request.SignInWithThird;
import com.dalrevex.sdk.http.request.UpdateVersion;
import com.dalrevex.sdk.http.request.UploadRoleInfo;
import com.dalrevex.sdk.share.SharePicture;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.storage.LanguageStorage;
import com.dalrevex.sdk.ucenter.UserCenter;
import com.dalrevex.sdk.ucenter.UserCenterApi;
import com.dalrevex.sdk.ucenter.widget.UnionPrivacyPolicyDialog;
import com.dalrevex.sdk.ucenter.widget.UnionUpdateAppDialog;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 所有 SDK 功能接口的基础实现，实现了 {@link SDKApi} 和 {@link UserCenterApi} 的所有接口
 */
public class SDKBase extends QuickLogin implements SDKApi, UserCenterApi {

    /**
     * Shared by every gated method, each passing its own string key to allowClick; when allowClick
     * returns false the call is dropped silently, so the game's dispatcher receives no callback at
     * all.
     */
    protected final ClickLocker locker = new ClickLocker(800);

    @Override
    public void initSDK(Application application, Activity activity) {

        // Runs first so that every later Logger.print in initialization already follows the
        // sandbox flag read from the activity's metadata.
        Logger.setDebugModel(MetaData.getInstance(activity).isSandbox());

        // The second print calls getSdkVersion before the empty-version check below, so a missing
        // version is still logged before the exception is thrown.
        Logger.print("SDKBase - initSDK", "com.dalrevex.sdk.core", "4.0.2");
        Logger.print("SDKBase - initSDK", "SDK Version", getSdkVersion());


        // Android P and later refuse to share one WebView data directory between processes, so a
        // secondary process (its name differs from the package name) gets its own directory
        // suffix; the main process keeps the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = application.getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // getSdkVersion returns an empty string in this class, so initSDK always throws here
        // unless a subclass overrides getSdkVersion with a non-empty value.
        if (getSdkVersion().equals("")) {
            throw new IllegalArgumentException("SDK version is not set");
        }

        // The same LifecycleCallback instance is initialized with the starting activity and then
        // fed by the listener below; the login-success hook later falls back to its application
        // context.
        LifecycleCallback lifecycleCallback = LifecycleCallback.CREATE;

        lifecycleCallback.init(activity, application);

        // Forwards activity lifecycle events to lifecycleCallback and the plugins: Play Games
        // follows create and destroy, Adjust follows resume and pause, and LogManager follows
        // resume and stop; pause is the one event not forwarded to lifecycleCallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    lifecycleCallback.onActivityCreated(activity, savedInstanceState);
                    PluginPlayGames.getInstance().onCreate(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    lifecycleCallback.onActivityStarted(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    lifecycleCallback.onActivityResumed(activity);
                    PluginAdjust.getInstance().onResume(activity);
                    LogManager.getInstance().onResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    PluginAdjust.getInstance().onPause(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    lifecycleCallback.onActivityStopped(activity);
                    LogManager.getInstance().onStop(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    lifecycleCallback.onActivitySaveInstanceState(activity, outState);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    lifecycleCallback.onActivityDestroyed(activity);
                    PluginPlayGames.getInstance().onDestroy(activity);
                }
            });
        }

        // Device is initialized before the HTTP client and before the update check at the end,
        // which reads Device.get(11) to build its request.
        Device.init(application.getApplicationContext(), getSdkVersion());

        UnionHttpApi.init(application.getApplicationContext());

        ConfigStorage.initCfg(activity);

        UserCenter.getLocalDatabase(application.getApplicationContext());

        // The extra device id is set only when the metadata flag isWamGb is on, and only after
        // Device.init has run.
        if (MetaData.getInstance(activity).isWamGb()) {
            Device.setEfunDeviceId();
        }

        PluginManager.getInstance().initPlugin(activity);
        PluginManager.getInstance().preLoad(application);

        LogManager.getInstance().uploadInstalls(activity, new InstallLog(application.getApplicationContext()));

        // Registered once for the process; on a sign-in that reports a source, the third-party id
        // is linked to the new user id using the initSDK activity's application context, or
        // lifecycleCallback's context when no activity was given.
        AuthManager.setLoginSuccessDispatcher(new AuthDispatcherSuccess<UnionUser>() {
            @Override
            public void onSuccess(String msg, String source, UnionUser data) {
                Logger.print("SDKBase - setLoginSuccessDispatcher onSuccess",
                        "onSuccess url: " + msg + " _ " + source + " -- " + data);
                if (activity != null) {
                    PluginManager.getInstance().relationThirdId(activity.getApplicationContext(), source, data.getUserId());
                } else if (lifecycleCallback.getApplicationContext() != null) {
                    PluginManager.getInstance().relationThirdId(lifecycleCallback.getApplicationContext(), source, data.getUserId());
                }
            }

            @Override
            public void onSuccess(String msg, UnionUser data) {
                Logger.print("SDKBase - setLoginSuccessDispatcher onSuccess",
                        "onSuccess: " + msg + " _ " + data);
            }
        });

        // Runs asynchronously at the end of initialization; only updateType 1 or 2 shows the
        // update dialog, while a null result or any other value does nothing.
        UnionHttpApi.updateApp(application, new UpdateVersion(Device.get(11)), new DispatcherSuccess<UnionVersion>() {
            @Override
            public void onSuccess(String msg, UnionVersion data) {
                if (data != null && (data.updateType == 1 || data.updateType == 2)) {
                    new UnionUpdateAppDialog(activity, data).show();
                }
            }
        }, new TypeToken<Resp<UnionVersion>>() {
        });

    }


    /**
     * Results go to both the plugins and the web view dialog manager, so a host activity must
     * forward every onActivityResult here for third-party login and web dialogs to finish.
     */
    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        PluginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        WebViewDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With a stored access token the user is signed in against the server with that token; without
     * one the call falls through to defaultLogin from QuickLogin.
     */
    @Override
    public void signIn(final Activity activity, final Dispatcher<UnionUser> iDispatcherCallback) {
        if (locker.allowClick("signIn")) {
            SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_start");
            if (AuthManager.accessTokenIsExist(activity)) {
                // On success the register event is tracked only for a newly created account,
                // before the game's dispatcher is told; the login success event is tracked after
                // dispatch.
                DispatcherCallback<UnionUser> callback = new DispatcherCallback<UnionUser>() {
                    @Override
                    public void onSuccess(String msg, UnionUser data) {
                        if (data.isCreate()) {
                            SDKTrackManager.getInstance().trackRegisterEvent(activity);
                        }
                        DispatcherManager.getInstance().onSuccess(iDispatcherCallback, msg, data);
                        SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_failure");
                        DispatcherManager.getInstance().onFailure(iDispatcherCallback, code, msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_error");
                        DispatcherManager.getInstance().onError(iDispatcherCallback, e);
                    }
                };

                UnionHttpApi.signInWithAccessToken(activity,
                        new DispatcherWithLoading<UnionUser>(activity, callback),
                        new TypeToken<Resp<UnionUser>>() {
                        });
            } else {
                defaultLogin(activity, iDispatcherCallback);
            }
        }
    }

    @Override
    public void signInWithThird(final Activity activity, String type, final Dispatcher<UnionUser> iDispatcherCallback) {

        // Only "facebook", "google" and "pgs" are accepted; any other type shows a toast and
        // returns without calling the dispatcher or taking the locker.
        if (!type.equals("facebook") && !type.equals("google") && !type.equals("pgs")) {
            Toaster.show(activity, type + " Login is not support yet");
            return;
        }

        if (locker.allowClick("signInWithThird")) {
            // A cancelled or failed third-party sign-in reaches the game's dispatcher too.
            Then<JsonObject> callback = new Then<JsonObject>(iDispatcherCallback) {
                @Override
                public void onSuccess(String msg, JsonObject data) {
                    Log.e("TAG", "onSuccess: " + data);
                    // Play Games returns a code, which is wrapped into a one-field JSON string for
                    // the server, for example code abc becomes {"code":"abc"}; the other providers
                    // return openId and openUserInfo strings that are sent as they are.
                    if (TextUtils.equals("pgs", type)) {
                        UnionHttpApi.signInWithBindThird(activity,
                                new LoginWithBindThird("pgs", "{\"code\":\"" + data.get("code").getAsString() + "\"}"),
                                new DispatcherWithLoading<>(activity, iDispatcherCallback),
                                new TypeToken<Resp<UnionUser>>() {
                                });
                    } else {
                        String openId = data.get("openId").getAsString();
                        String userInfo = data.get("openUserInfo").getAsString();
                        SignInWithThird signInWithThirdRequest = new SignInWithThird(type, openId, userInfo);

                        UnionHttpApi.signInWithThird(activity,
                                signInWithThirdRequest,
                                new DispatcherWithLoading<UnionUser>(activity, iDispatcherCallback),
                                new TypeToken<Resp<UnionUser>>() {
                                });
                    }
                }
            };
            // The provider is picked by type: facebook uses PluginFacebook, google uses
            // PluginFirebase, and the remaining accepted type, pgs, uses PluginPlayGames.
            if ("facebook".equals(type)) {
                PluginFacebook.getInstance().login(activity, callback);
            } else if ("google".equals(type)) {
                PluginFirebase.getInstance().login(activity, callback);
            } else {
                PluginPlayGames.getInstance().login(activity, callback);
            }
        }
    }

    /**
     * Opens the user center login screen, which reports the result to the given dispatcher.
     */
    @Override
    public void signInWithGID(final Activity activity, final Dispatcher<UnionUser> dispatcher) {
        if (locker.allowClick("signInWithGID")) {
            UserCenter.launchLoginUserCenterUI(activity, dispatcher);
        }
    }

    @Override
    public void signInWithAccount(final Activity activity, String username, String pwd, final Dispatcher<UnionUser> dispatcher) {
        // Empty fields are rejected with a toast before the locker, so a rejected attempt does not
        // block a quick retry.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            Toaster.show(activity, "username or password is empty");
            return;
        }

        if (locker.allowClick("signInWithAccount")) {
            UnionHttpApi.loginByUsernameAndPwd(activity,
                    new SignInWithAccount(username, pwd),
                    new DispatcherWithLoading<UnionUser>(activity, dispatcher),
                    new TypeToken<Resp<UnionUser>>() {
                    });
        }
    }

    /**
     * The server logout goes through the loading wrapper, and its result reaches the game's
     * dispatcher.
     */
    @Override
    public void logout(final Activity activity, final Dispatcher<None> iDispatcherCallback) {
        if (locker.allowClick("logout")) {
            UnionHttpApi.logout(activity,
                    new DispatcherWithLoading<None>(activity, iDispatcherCallback),
                    new TypeToken<Resp<None>>() {
                    });
        }
    }


    @Override
    public void bindWithThird(final Activity activity, String type, final Dispatcher<UnionUser> iDispatcherCallback) {

        // Same accepted types as signInWithThird; any other type only shows a toast.
        if (!type.equals("facebook") && !type.equals("google") && !type.equals("pgs")) {
            Toaster.show(activity, type + " Binding is not support yet");
            return;
        }

        if (locker.allowClick("bindWithThird")) {
            // A cancelled or failed third-party sign-in reaches the game's dispatcher too.
            Then<JsonObject> callback = new Then<JsonObject>(iDispatcherCallback) {
                @Override
                public void onSuccess(String msg, JsonObject data) {
                    // For Play Games the bind request carries empty openId and user info with the
                    // code as the fourth argument; for the other providers the three-argument
                    // request carries openId and openUserInfo.
                    if (TextUtils.equals("pgs", type)) {
                        UnionHttpApi.onlyBindThird(activity,
                                new OnlyBindThird(type, "", "", data.get("code").getAsString()),
                                new DispatcherWithLoading<>(activity, iDispatcherCallback),
                                new TypeToken<Resp<UnionUser>>() {
                                });
                    } else {
                        String openId = data.get("openId").getAsString();
                        String userInfo = data.get("openUserInfo").getAsString();

                        UnionHttpApi.onlyBindThird(activity,
                                new OnlyBindThird(type, openId, userInfo),
                                new DispatcherWithLoading<UnionUser>(activity, iDispatcherCallback),
                                new TypeToken<Resp<UnionUser>>() {
                                });
                    }
                }
            };
            if ("facebook".equals(type)) {
                PluginFacebook.getInstance().login(activity, callback);
            } else if ("google".equals(type)) {
                PluginFirebase.getInstance().login(activity, callback);
            } else {
                PluginPlayGames.getInstance().login(activity, callback);
            }
        }
    }

    /**
     * All three fields, including the captcha code, must be non-empty before the locker is
     * checked.
     */
    @Override
    public void bindWithAccount(final Activity activity, String username, String pwd, String code, final Dispatcher<UnionUser> dispatcher) {
        if (TextUtils.isEmpty(username)
                || TextUtils.isEmpty(pwd)
                || TextUtils.isEmpty(code)) {
            Toaster.show(activity, "username or password or captcha is empty");
            return;
        }

        if (locker.allowClick("bindWithAccount")) {
            UnionHttpApi.bindWithUsernameAndPwd(activity,
                    new BindWithAccount(username, pwd, code),
                    new DispatcherWithLoading<UnionUser>(activity, dispatcher),
                    new TypeToken<Resp<UnionUser>>() {
                    });
        }
    }

    @Override
    public void sendGuardCode(final Activity activity, String email, final Dispatcher<None> dispatcher) {

        if (TextUtils.isEmpty(email)) {
            Toaster.show(activity, "Email is empty");
            return;
        }

        if (locker.allowClick("sendGuardCode")) {
            // The purpose string "bind_email" is sent with every code request made through this
            // method.
            UnionHttpApi.sendCaptchaToEmail(activity,
                    new SendGuardCode(email, "bind_email"),
                    new DispatcherWithLoading<None>(activity, dispatcher),
                    new TypeToken<Resp<None>>() {
                    });
        }

    }

    @Override
    public void forgotPassword(final Activity activity, String username, String pwd, String code, final Dispatcher<None> dispatcher) {

        // Username, new password and captcha must all be non-empty; any empty field ends the call
        // with a toast and no dispatcher callback.
        if (TextUtils.isEmpty(username)
                || TextUtils.isEmpty(pwd)
                || TextUtils.isEmpty(code)) {
            Toaster.show(activity, "username or password or captcha is empty");
            return;
        }

        if (locker.allowClick("forgotPassword")) {
            UnionHttpApi.forgotPassword(activity,
                    new ForgotPassword(username, pwd, code),
                    new DispatcherWithLoading<None>(activity, dispatcher),
                    new TypeToken<Resp<None>>() {
                    });
        }
    }

    @Override
    public void changePassword(final Activity activity, String oldPwd, String newPwd, final Dispatcher<None> dispatcher) {

        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            Toaster.show(activity, "password or newPassword is empty");
            return;
        }

        // Identical old and new passwords report success at once with message "Successfully" and
        // no server call; this happens before the locker, so repeated calls always succeed.
        if (oldPwd.equals(newPwd)) {
            DispatcherManager.getInstance().onSuccess(dispatcher, "Successfully", new None());
            return;
        }

        if (locker.allowClick("changePassword")) {
            UnionHttpApi.changePassword(activity,
                    new ChangePassword(oldPwd, newPwd),
                    new DispatcherWithLoading<None>(activity, dispatcher),
                    new TypeToken<Resp<None>>() {
                    });
        }
    }

    @Override
    public void getCsUnReadStatus(final Activity activity, final Dispatcher<JsonObject> dispatcher) {
        if (locker.allowClick("getCsUnReadStatus")) {

            // The raw JsonObject payload is passed to the dispatcher unchanged.
            UnionHttpApi.getUnReadStatus(activity,
                    new DispatcherWithLoading<JsonObject>(activity, dispatcher),
                    new TypeToken<Resp<JsonObject>>() {
                    });
        }
    }

    @Override
    public void startCustomService(final Activity activity, UnionRole role) {
        // The role is stored before any check, so it is saved even when the service page is not
        // opened.
        AuthManager.persistedUnionRole(activity, role);

        // Requires loaded config with a non-empty customer service URL and a logged-in user
        // holding an access token; each failing check shows a toast and stops without opening the
        // page.
        UnionConfig cfg = ConfigStorage.getCfg();
        if (cfg == null) {
            Toaster.show(activity, "Sorry, please close the game and open it again");
            return;
        }

        if (TextUtils.isEmpty(ConfigStorage.getCfg().getCsUrl())) {
            Toaster.show(activity, "Sorry, Something is wrong, please close the game and open it again");
            return;
        }


        if (AuthManager.currentLoginUser(activity) == null || !AuthManager.accessTokenIsExist(activity)) {
            Toaster.show(activity, "Sorry, please login again");
            return;
        }

        if (locker.allowClick("startCustomService")) {
            WebViewDialogManager.getInstance().openCs(activity);
        }

    }

    @Override
    public void share(final Activity activity, String platform, SharePicture sharePicture, final Dispatcher<None> dispatcher) {
        // Platform and picture handling are left entirely to PluginManager.
        if (locker.allowClick("share")) {
            PluginManager.getInstance().share(activity, platform, sharePicture, dispatcher);
        }
    }

    @Override
    public void getAnnouncement(final Activity activity, final Dispatcher<JsonObject> iDispatcherCallback) {

        if (locker.allowClick("getAnnouncement")) {
            // The announcement payload is passed through as a raw JsonObject.
            UnionHttpApi.getAnnouncement(activity,
                    new DispatcherWithLoading<JsonObject>(activity, iDispatcherCallback),
                    new TypeToken<Resp<JsonObject>>() {
                    });
        }

    }

    @Override
    public void getAnnouncementList(Activity activity, String type, int page, int size, Dispatcher<JsonObject> dispatcher) {
        if (locker.allowClick("getAnnouncementList")) {
            // GetAnnouncementList takes size before page, the reverse of this method's parameter
            // order.
            UnionHttpApi.getAnnouncementList(activity,
                    new GetAnnouncementList(type, size, page),
                    new DispatcherWithLoading<JsonObject>(activity, dispatcher),
                    new TypeToken<Resp<JsonObject>>() {
                    });
        }
    }

    @Override
    public void getAnnouncementDetail(Activity activity, String type, int id, Dispatcher<JsonObject> dispatcher) {
        if (locker.allowClick("getAnnouncementDetail")) {
            UnionHttpApi.getAnnouncementDetail(activity,
                    new GetAnnouncementDetail(type, id),
                    new DispatcherWithLoading<>(activity, dispatcher),
                    new TypeToken<Resp<JsonObject>>() {
                    });
        }
    }


    @Override
    public void setCloudCustomData(Activity activity, String info, final Dispatcher<None> iDispatcherCallback) {

        // An empty info string fails at once with code -1; the request itself is sent with the
        // bare dispatcher, so no loading wrapper is shown.
        if (TextUtils.isEmpty(info)) {
            DispatcherManager.getInstance().onFailure(iDispatcherCallback, -1, "info is empty");
            return;
        }

        if (locker.allowClick("setCloudCustomData")) {
            UnionHttpApi.setCloudCustomData(activity,
                    new SetCloudCustomData(info),
                    iDispatcherCallback,
                    new TypeToken<Resp<None>>() {
                    });
        }
    }

    @Override
    public void setLanguage(Activity activity, String language) {
        // Only strings containing an underscore are stored, for example "en_US" is kept while "en"
        // or an empty string only shows a toast.
        if (!TextUtils.isEmpty(language) && language.contains("_")) {
            LanguageStorage.setGameLanguage(activity, language);
        } else {
            Toaster.show(activity, "Language format is invalid");
        }
    }

    @Override
    public String getLanguage(Activity activity) {
        // Returns whatever LanguageStorage holds for the game language.
        return LanguageStorage.getGameLanguage(activity);
    }

    @Override
    public void trackRole(final Activity activity, UnionRole role, HashMap<String, String> customInfo) {

        // Tracking failures are caught and logged so they can never stop the role upload that
        // follows.
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("request_status", "call");
            SDKTrackManager.getInstance().trackParamOnlyLog(activity.getApplicationContext(), "sdk_track_role", map);
        } catch (Exception e) {
            Log.i("TAG", "Catch trackRole Exception");
        }

        // role must be non-null: it is stored and its server and role fields are read to build the
        // upload.
        AuthManager.persistedUnionRole(activity, role);

        // Success only writes a log line; failure and error each log an sdk_track_role event with
        // status "failure" or "error", and the game gets no callback either way.
        UnionHttpApi.uploadRoleInfo(activity,
                new UploadRoleInfo(role.getServerId(), role.getServerName(), role.getRoleId(), role.getRoleName()),
                new DispatcherCallback<None>() {
                    @Override
                    public void onSuccess(String msg, None data) {
                        Log.i("UnionSDK", "Game Role success");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        try {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("request_status", "failure");
                            SDKTrackManager.getInstance().trackParamOnlyLog(activity.getApplicationContext(), "sdk_track_role", map);
                        } catch (Exception e) {
                            Log.i("TAG", "Catch trackRole Exception");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        try {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("request_status", "error");
                            SDKTrackManager.getInstance().trackParamOnlyLog(activity.getApplicationContext(), "sdk_track_role", map);
                        } catch (Exception e1) {
                            Log.i("TAG", "Catch trackRole Exception");
                        }
                    }
                },
                new TypeToken<Resp<None>>() {
                });

        // Runs right after the upload request is started, without waiting for its result.
        PluginFirebase.getInstance().relationRole(activity);
    }

    @Override
    public void logEvent(Context context, String eventName) {
        // Delegates with null event params.
        logEvent(context, eventName, null);
    }

    @Override
    public void logEvent(Context context, String eventName, UnionEventParams eventParams) {
        SDKTrackManager.getInstance().trackEvent(context, eventName, eventParams);
    }

    @Override
    public String getDeviceId(Context context) {
        return Device.get(4);
    }

    @Override
    public String getAdvertisingId(Context context) {
        // When the platform metadata is huawei in any letter case and the first id is empty,
        // Device.get(8) is returned instead; otherwise the Device.get(3) value is returned even if
        // empty.
        String gaId = Device.get(3);
        if ("huawei".equals(MetaData.getInstance(context).getValue("UNION_PLATFORM").toLowerCase(Locale.ROOT)) && TextUtils.isEmpty(gaId)) {
            gaId = Device.get(8);
        }
        return gaId;
    }

    @Override
    public String getAndroidId(Context context) {
        return Device.get(2);
    }


    @Override
    public String getPlatform(Context context) {
        return MetaData.getInstance(context).getValue("UNION_PLATFORM");
    }

    @Override
    public void startPrivacyPolicy(final Activity activity, final Dispatcher<String> dispatcher) {
        // The dialog reports its result to the dispatcher.
        new UnionPrivacyPolicyDialog(activity, dispatcher).show();
    }

    @Override
    public void uploadCloudMessageToken(Activity activity, Dispatcher<None> dispatcher) {
        // The Firebase token is sent with the current user's id, so a logged-in user with an
        // access token is required; otherwise only a toast is shown.
        UnionUser userByToken = AuthManager.currentLoginUser(activity);
        if (userByToken == null || !AuthManager.accessTokenIsExist(activity)) {
            Toaster.show(activity, "Sorry, please login again");
            return;
        }

        if (locker.allowClick("uploadCloudMessageToken")) {
            PluginManager.getInstance().uploadFirebaseToken(activity.getApplicationContext(), userByToken.getUserId(), dispatcher);
        }
    }

    @Override
    public void revokeAccount(final Activity activity, Dispatcher<None> dispatcher) {

        // Requires a logged-in user with an access token before the revoke screen is launched.
        if (AuthManager.currentLoginUser(activity) == null || !AuthManager.accessTokenIsExist(activity)) {
            Toaster.show(activity, "Sorry, please login again");
            return;
        }

        if (locker.allowClick("revokeAccount")) {
            UserCenter.launchRevokeAccount(activity, dispatcher);
        }
    }

    @Override
    public void openUrl(Activity activity, String url, UnionRole unionRole) {
        // The role is stored before the login check, and for questionnaire URLs it must be
        // non-null because its fields are appended.
        AuthManager.persistedUnionRole(activity, unionRole);
        UnionUser user = AuthManager.currentLoginUser(activity);
        if (user == null || !AuthManager.accessTokenIsExist(activity)) {
            Toaster.show(activity, "Sorry, please login again");
            return;
        }

        if (locker.allowClick("openUrl")) {

            if (!TextUtils.isEmpty(url) && (url.startsWith("http://questionnaire") || url.startsWith("https://questionnaire"))) {
                try {
                    // Server and role names are URL-encoded as UTF-8; any exception while building
                    // shows its message as a toast and nothing is opened.
                    url = url
                            + (url.contains("?") ? "&token=" : "?token=")
                            + AuthManager.currentLoginUser(activity).getSourceToken()
                            + "&user_id=" + user.getUserId()
                            + "&server_id=" + unionRole.getServerId()
                            + "&role_id=" + unionRole.getRoleId()
                            + "&server_name=" + URLEncoder.encode(unionRole.getServerName(), "UTF-8")
                            + "&role_name=" + URLEncoder.encode(unionRole.getRoleName(), "UTF-8")
                            + "&open_source=sdk";
                } catch (Exception e) {
                    Toaster.show(activity, e.getMessage());
                    return;
                }
            }
            Logger.print("SDKBase - openUrl", url);
            WebViewDialogManager.getInstance().openUrl(activity, url);
        }
    }

    @Override
    public String getSystemInfo(Activity activity, String key) {
        // Each supported key maps to one Device.get index, a Build field, the default Locale or
        // app metadata; any unknown key returns an empty string.
        switch (key) {
            case "android_id":
                return Device.get(2);
            case "gaid":
                return Device.get(3);
            case "device_id":
                return Device.get(4);
            case "os_version":
                return Build.VERSION.RELEASE;
            case "net_type":
                return Device.getNetworkType(activity);
            case "real_ratio":
                return Device.get(15);
            case "timezone":
                return Device.getTimeZone();
            case "manufacturer":
                return Build.MANUFACTURER;
            case "package_name":
                return activity.getPackageName();
            case "board_model":
                return Build.BOARD;
            case "cpu_model":
                return Device.get(19);
            case "phone_model":
                return Build.MODEL;
            case "phone_brand":
                return Build.BRAND;
            case "os_type":
                return Device.get(26);
            case "ram":
                return Device.get(27);
            case "disk":
                return Device.get(28);
            case "net_op":
                return Device.get(18);
            case "cpu_hz":
                return Device.get(21);
            case "cpu_core":
                return Device.get(20);
            case "app_set_id":
                return Device.get(30);
            case "last_open_phone_ts":
                return Device.get(24);
            case "client_country_code":
                return Locale.getDefault().getCountry();
            case "client_language":
                return Locale.getDefault().getLanguage();
            case "cpu_supported_abi":
                return Device.get(29);
            case "goat_app_id":
                return MetaData.getInstance(activity).getValue("UNION_APP_ID");
            default:
                return "";
        }
    }


    @Override
    public void frozenAccount(final Activity activity, final String msg, final Dispatcher<None> dispatcher) {
        if (locker.allowClick("frozenAccount")) {

            // Logs the user out and, on success only, shows the given msg as a toast before
            // forwarding the server's message and data to the dispatcher.
            UnionHttpApi.logout(activity,
                    new DispatcherWithLoading<None>(activity, new Then<None>(dispatcher) {
                        @Override
                        public void onSuccess(String message, None data) {
                            Toaster.show(activity, msg);
                            DispatcherManager.getInstance().onSuccess(dispatcher, message, data);
                        }
                    }),
                    new TypeToken<Resp<None>>() {
                    });
        }
    }

    @Override
    public void pageHelper(Activity activity, UnionPay unionPay, Dispatcher<None> dispatcher) {
        // The locker is checked before validation here, and each failing check both shows a toast
        // and sends failure code -1 to the dispatcher.
        if (locker.allowClick("pageHelper")) {
            UnionConfig cfg = ConfigStorage.getCfg();
            if (cfg == null) {
                Toaster.show(activity, "Sorry, please close the game and open it again");
                DispatcherManager.getInstance().onFailure(dispatcher, -1, "Sorry, please close the game and open it again");
                return;
            }

            if (TextUtils.isEmpty(ConfigStorage.getCfg().getGtPyUrl())) {
                Toaster.show(activity, "Sorry, Something is wrong, please close the game and open it again");
                DispatcherManager.getInstance().onFailure(dispatcher, -1, "Sorry, Something is wrong, please close the game and open it again");
                return;
            }

            UnionUser userByToken = AuthManager.currentLoginUser(activity);
            if (userByToken == null || !AuthManager.accessTokenIsExist(activity)) {
                Toaster.show(activity, "Sorry, please login again");
                DispatcherManager.getInstance().onFailure(dispatcher, -1, "Sorry, please login again");
                return;
            }
            String url = null;

            // The payment page opens only when the config allows recharge; the URL carries
            // language, game, user, role and SKU fields, and server, role and SKU names are
            // URL-encoded as UTF-8.
            if (cfg.isCanRecharge()) {
                try {
                    // For example a base URL without "?" becomes base?l=en_US&m=1&g=..., while one
                    // that already has a query continues with &l=.
                    url = cfg.getGtPyUrl()
                            + (cfg.getGtPyUrl().contains("?") ? "&l=" : "?l=")
                            + LanguageStorage.getGameLanguage(activity)
                            + "&m=1"
                            + "&g=" + MetaData.getInstance(activity).getGameId()
                            + "&u=" + userByToken.getUserId()
                            + "&sid=" + unionPay.getServerId()
                            + "&rid=" + unionPay.getRoleId()
                            + "&sn=" + URLEncoder.encode(unionPay.getServerName(), "UTF-8")
                            + "&rn=" + URLEncoder.encode(unionPay.getRoleName(), "UTF-8")
                            + "&rl=" + unionPay.getRoleLevel()
                            + "&sku_id=" + unionPay.getSkuId()
                            + "&sku_name=" + URLEncoder.encode(unionPay.getSkuDesc(), "UTF-8")
                            + "&currency=" + unionPay.getCurrency()
                            + "&amount=" + unionPay.getAmount();
                } catch (Exception e) {
                    // An encoding exception is reported as failure -1 with the exception message,
                    // and no page is opened.
                    DispatcherManager.getInstance().onFailure(dispatcher, -1, e.getMessage());
                    return;
                }
                Log.e("TAG", "pageHelper: " + url);
                WebViewDialogManager.getInstance().openUrl(activity, url);
            }
        }
    }


    @Override
    @Deprecated
    public void addTestingDevices(List<String> advertingIds) {
        // 空实现
    }

    @Override
    public void getSharedMessage(Activity activity, ShareConfigData shareConfigData, Dispatcher<UnionShareInfo> dispatcher) {
        // Requires a logged-in user with an access token; the request uses the bare dispatcher, so
        // no loading wrapper is shown.
        if (AuthManager.currentLoginUser(activity) == null || !AuthManager.accessTokenIsExist(activity)) {
            Toaster.show(activity, "Sorry, please login again");
            return;
        }

        if (locker.allowClick("getSharedMessage")) {
            UnionHttpApi.getShareMessage(activity, shareConfigData, dispatcher, new TypeToken<Resp<UnionShareInfo>>() {
            });
        }
    }

    @Override
    public void getIpInfo(Activity activity, Dispatcher<UnionIpInfo> dispatcher) {
        if (locker.allowClick("getIpInfo")) {
            // Runs without the loading wrapper and does not touch the country cache used by
            // getCountryInfo.
            UnionHttpApi.getIpInfo(activity, dispatcher, new TypeToken<Resp<UnionIpInfo>>() {
            });
        }
    }

    @Override
    public void getCountryInfo(Activity activity, boolean isHttp, Dispatcher<UnionIpInfo> dispatcher) {
        if (locker.allowClick("getCountryInfo")) {
            try {
                // With isHttp false, a non-empty cached JSON string is parsed and returned as
                // "success" without a network call; with isHttp true, or when nothing is cached,
                // the server is asked.
                if (!isHttp) {
                    String cache_country_info = Cache.getInstance().getFileCache(activity).readString("cache_country_info");
                    if (!TextUtils.isEmpty(cache_country_info)) {
                        UnionIpInfo cacheInfo = GsonUtils.parse(cache_country_info, UnionIpInfo.class);
                        DispatcherManager.getInstance().onSuccess(dispatcher, "success", cacheInfo);
                        return;
                    }
                }

                // A fresh result is written to the cache before it is dispatched, so the next
                // non-HTTP call returns it.
                DispatcherCallback<UnionIpInfo> callback = new Then<UnionIpInfo>(dispatcher) {
                    @Override
                    public void onSuccess(String msg, UnionIpInfo data) {
                        Cache.getInstance().getFileCache(activity).writeString("cache_country_info", GsonUtils.toJson(data));
                        DispatcherManager.getInstance().onSuccess(dispatcher, msg, data);
                    }
                };
                UnionHttpApi.getIpInfo(activity, new DispatcherWithLoading<UnionIpInfo>(activity, callback), new TypeToken<Resp<UnionIpInfo>>() {
                });
            } catch (Exception e) {
                // Exceptions from reading, parsing or starting the request are only logged; the
                // dispatcher is not called.
                Logger.print("SDKBase - getCountryInfo", e);
            }
        }

    }

    @Override
    public String getSdkVersion() {
        // initSDK requires a non-empty value, so subclasses must override this method.
        return "";
    }

    public void startStore(Activity activity, String skuId, Dispatcher<None> dispatcher) {
    }

    @Override
    public void purchase(Activity activity, UnionPay payInfo, Dispatcher<JsonObject> iDispatcherCallback) {
    }

    @Override
    public void subscribe(Activity activity, UnionPay payInfo, Dispatcher<JsonObject> iDispatcherCallback) {
    }

    public void getOOAPShopList(Activity activity, Dispatcher<List<GooglePurchase>> dispatcher) {
    }

    public void doOOAPConsume(Activity activity, UnionRole myRole, List<GooglePurchase> consumables, Dispatcher<List<GooglePurchase>> dispatcher) {
    }

    public void openStoreSubscriptions(Activity activity, String skuId) {
    }

    @Override
    public void preRegister(Activity activity, UnionRole role, Dispatcher<JsonObject> dispatcher) {
    }


    @Override
    public void attributionReward(Activity activity, UnionRole role, Dispatcher<None> dispatcher) {
        // Passed straight to PluginManager without the locker.
        PluginManager.getInstance().attributionReward(activity, role, dispatcher);
    }

    @Override
    public void startProfile(Activity activity, UnionRole role, Dispatcher<UnionUser> changeOtherUserCallback, Dispatcher<UnionUser> bindGIdCallback, Dispatcher<None> logoutCallback) {
        if (locker.allowClick("startProfile")) {
            // The role is both stored and set on the user center before the profile screen opens,
            // and the three dispatchers go to that screen unchanged.
            AuthManager.persistedUnionRole(activity, role);
            AuthManager.setUserCenterRole(role);
            UserCenter.launchProfileUserCenterUI(activity, changeOtherUserCallback, bindGIdCallback, logoutCallback);
        }
    }

    public void getProductIdDetails(Activity activity, List<String> skuIds, Dispatcher<Map<String, UnionSku>> dispatcher) {
        // Always fails with code -100 and never queries any store.
        DispatcherManager.getInstance().onFailure(dispatcher, -100, "getProductIdDetails is not support yet");
    }

    public void uploadHbLogs(Activity activity) {
        // Hands the current activity to LogManager to start uploading its logs.
        LogManager.getInstance().loginStartUploadHbLogs(activity);
    }

    public void reissueRewardsSilently(Activity activity) {
    }
}

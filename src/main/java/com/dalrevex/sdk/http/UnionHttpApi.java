/*
 * Wraps each SDK server endpoint. Each method takes the shared UnionService, the default headers
 * and a JSON body, and hands the call to enqueue along with the Resp type to parse into. enqueue
 * records the server's Date header as the server time, parses the body (or the error body) as the
 * envelope, and posts the outcome to the main thread. A success hook can run before the caller's
 * dispatcher: sign-ins store the user through AuthManager.signedIn, binds persist the updated
 * user, and logout signs out. init must run first so that RetrofitUtils knows the server format.
 */
package com.dalrevex.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionIpInfo;
import com.dalrevex.sdk.bean.UnionShareInfo;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.bean.UnionVersion;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.http.bean.Resp;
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
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.http.request.UpdateVersion;
import com.dalrevex.sdk.http.request.UploadRoleInfo;
import com.dalrevex.sdk.http.service.UnionService;
import com.dalrevex.sdk.http.utils.ConfigPersisted;
import com.dalrevex.sdk.http.utils.HeaderFactory;
import com.dalrevex.sdk.http.utils.RetrofitUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls the SDK server. Each result reaches its dispatcher on the main thread: the envelope's
 * data on code 0, its code and message otherwise, and the exception when the call or the parsing
 * fails. Sign-ins keep their user (AuthManager); logout forgets it.
 */
public class UnionHttpApi {
    /**
     * Content type of every request body; the Gson output is sent as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Every dispatcher callback is posted through this main-looper handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Points the API at the server the UNION_DOMAIN_FORMAT setting names, a format of the host
     * prefix and the version, e.g. "https://%s.example.com/%s".
     */
    public static void init(Context context) {
        // Sets the format before clearing apiMaps. Clearing it makes services built for an earlier
        // format get made again on their next use, as LogManager.service does for its own.
        RetrofitUtils.setDomainFormat(MetaData.getInstance(context).getValue(MetaData.MetaDataKey.UNION_DOMAIN_FORMAT));
        RetrofitUtils.apiMaps.clear();
    }

    public static UnionService service(Context context) {
        // The service instance comes from RetrofitUtils, which keys services by their interface
        // class.
        return RetrofitUtils.getService(context, UnionService.class);
    }

    public static Map<String, String> headers(Context context) {
        return HeaderFactory.create(context);
    }

    public static RequestBody body(Object request) {
        // A null request is sent as a new UnionReqBody instead of an empty body.
        return RequestBody.create(GsonUtils.toJson(request == null ? new UnionReqBody() : request), JSON);
    }

    public static void getConfig(Context context, Dispatcher<UnionConfig> dispatcher) {
        // The only endpoint here that builds its own TypeToken; the others take one from the
        // caller.
        enqueue(context, service(context).getConfig(headers(context), body(null)), dispatcher,
                new TypeToken<Resp<UnionConfig>>() {
                }, null);
    }

    public static void updateApp(Context context, UpdateVersion request, Dispatcher<UnionVersion> dispatcher, TypeToken<Resp<UnionVersion>> type) {
        enqueue(context, service(context).updateApp(headers(context), body(request)), dispatcher, type, null);
    }

    public static void isNewUser(Context context, Dispatcher<JsonObject> dispatcher, TypeToken<Resp<JsonObject>> type) {
        enqueue(context, service(context).isNewUser(headers(context), body(null)), dispatcher, type, null);
    }

    public static void signInWithVisitorId(Context context, UnionReqBody request, Dispatcher<UnionUser> dispatcher, TypeToken<Resp<UnionUser>> type) {
        // Visitor, access-token and account sign-ins pass an empty source. The two third-party
        // sign-ins pass the request's type instead.
        enqueue(context, service(context).signInWithVisitorId(headers(context), body(request)), dispatcher, type, signedIn(context, ""));
    }

    public static void signInWithAccessToken(Context context, Dispatcher<UnionUser> dispatcher, TypeToken<Resp<UnionUser>> type) {
        enqueue(context, service(context).signInWithAccessToken(headers(context), body(null)), dispatcher, type, signedIn(context, ""));
    }

    public static void loginByUsernameAndPwd(Context context, SignInWithAccount request, Dispatcher<UnionUser> dispatcher, TypeToken<Resp<UnionUser>> type) {
        enqueue(context, service(context).loginByUsernameAndPwd(headers(context), body(request)), dispatcher, type, signedIn(context, ""));
    }

    public static void signInWithThird(Context context, SignInWithThird request, Dispatcher<UnionUser> dispatcher, TypeToken<Resp<UnionUser>> type) {
        // request.type is what AuthManager.signedIn receives as the sign-in source.
        enqueue(context, service(context).signInWithThird(headers(context), body(request)), dispatcher, type, signedIn(context, request.type));
    }

    public static void signInWithBindThird(Context context, LoginWithBindThird request, Dispatcher<UnionUser> dispatcher, TypeToken<Resp<UnionUser>> type) {
        enqueue(context, service(context).signInWithBindThird(headers(context), body(request)), dispatcher, type, signedIn(context, request.type));
    }

    public static void logout(final Context context, Dispatcher<None> dispatcher, TypeToken<Resp<None>> type) {
        // The local sign-out runs only when the server answers code 0. On a failure or an error
        // the user stays signed in locally.
        enqueue(context, service(context).logout(headers(context), body(null)), dispatcher, type, new DispatcherSuccess<None>() {
            @Override
            public void onSuccess(String msg, None data) {
                AuthManager.signedOut(context);
            }
        });
    }

    public static void onlyBindThird(Context context, OnlyBindThird request, Dispatcher<UnionUser> dispatcher, TypeToken<Resp<UnionUser>> type) {
        // A bind returns the updated user, which is persisted without a new sign-in.
        enqueue(context, service(context).onlyBindThird(headers(context), body(request)), dispatcher, type, updatedUser(context));
    }

    public static void bindWithUsernameAndPwd(Context context, BindWithAccount request, Dispatcher<UnionUser> dispatcher, TypeToken<Resp<UnionUser>> type) {
        enqueue(context, service(context).bindWithUsernameAndPwd(headers(context), body(request)), dispatcher, type, updatedUser(context));
    }

    public static void sendCaptchaToEmail(Context context, SendGuardCode request, Dispatcher<None> dispatcher, TypeToken<Resp<None>> type) {
        enqueue(context, service(context).sendCaptchaToEmail(headers(context), body(request)), dispatcher, type, null);
    }

    public static void forgotPassword(Context context, ForgotPassword request, Dispatcher<None> dispatcher, TypeToken<Resp<None>> type) {
        enqueue(context, service(context).forgotPassword(headers(context), body(request)), dispatcher, type, null);
    }

    public static void changePassword(Context context, ChangePassword request, Dispatcher<None> dispatcher, TypeToken<Resp<None>> type) {
        enqueue(context, service(context).changePassword(headers(context), body(request)), dispatcher, type, null);
    }

    public static void setCloudCustomData(Context context, SetCloudCustomData request, Dispatcher<None> dispatcher, TypeToken<Resp<None>> type) {
        enqueue(context, service(context).setCloudCustomData(headers(context), body(request)), dispatcher, type, null);
    }

    public static void getUnReadStatus(Context context, Dispatcher<JsonObject> dispatcher, TypeToken<Resp<JsonObject>> type) {
        enqueue(context, service(context).getUnReadStatus(headers(context), body(null)), dispatcher, type, null);
    }

    public static void getAnnouncement(Context context, Dispatcher<JsonObject> dispatcher, TypeToken<Resp<JsonObject>> type) {
        enqueue(context, service(context).getAnnouncement(headers(context), body(null)), dispatcher, type, null);
    }

    public static void getAnnouncementList(Context context, GetAnnouncementList request, Dispatcher<JsonObject> dispatcher, TypeToken<Resp<JsonObject>> type) {
        enqueue(context, service(context).getAnnouncementList(headers(context), body(request)), dispatcher, type, null);
    }

    public static void getAnnouncementDetail(Context context, GetAnnouncementDetail request, Dispatcher<JsonObject> dispatcher, TypeToken<Resp<JsonObject>> type) {
        enqueue(context, service(context).getAnnouncementDetail(headers(context), body(request)), dispatcher, type, null);
    }

    public static void uploadRoleInfo(Context context, UploadRoleInfo request, Dispatcher<None> dispatcher, TypeToken<Resp<None>> type) {
        enqueue(context, service(context).uploadRoleInfo(headers(context), body(request)), dispatcher, type, null);
    }

    public static void getShareMessage(Context context, ShareConfigData request, Dispatcher<UnionShareInfo> dispatcher, TypeToken<Resp<UnionShareInfo>> type) {
        enqueue(context, service(context).getShareMessage(headers(context), body(request)), dispatcher, type, null);
    }

    public static void getIpInfo(Context context, Dispatcher<UnionIpInfo> dispatcher, TypeToken<Resp<UnionIpInfo>> type) {
        enqueue(context, service(context).getIpInfo(headers(context), body(null)), dispatcher, type, null);
    }

    /**
     * Made per call, capturing the context and the source. Because it runs before the caller's
     * dispatcher, the stored user is in place by the time the caller is told.
     */
    private static DispatcherSuccess<UnionUser> signedIn(final Context context, final String source) {
        return new DispatcherSuccess<UnionUser>() {
            @Override
            public void onSuccess(String msg, UnionUser user) {
                AuthManager.signedIn(context, msg, source, user);
            }
        };
    }

    private static DispatcherSuccess<UnionUser> updatedUser(final Context context) {
        return new DispatcherSuccess<UnionUser>() {
            @Override
            public void onSuccess(String msg, UnionUser user) {
                AuthManager.persistedUnionUser(context, user);
            }
        };
    }

    /**
     * Sends the call and hands its result to the dispatcher on the main thread; onData, when
     * given, first sees the data of a success.
     */
    public static <T> void enqueue(final Context context, Call<ResponseBody> call, final Dispatcher<T> dispatcher,
                                   final TypeToken<Resp<T>> type, final DispatcherSuccess<T> onData) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Read on every HTTP response, successful or not, to keep ConfigPersisted's server
                // time current. A missing or unparsable Date header gives null and is skipped.
                Date date = response.headers().getDate("Date");
                if (date != null) {
                    ConfigPersisted.setServerTime(date.getTime());
                }
                try {
                    // Non-2xx responses are expected to carry the envelope too, so their error
                    // body is parsed and its code reaches onFailure.
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    // A missing body becomes "", which Gson parses to null; the null is caught by
                    // the next check.
                    final Resp<T> resp = GsonUtils.GSON.fromJson(body == null ? "" : body.string(), type.getType());
                    if (resp == null) {
                        // Thrown into the catch below so that the dispatcher gets onError instead
                        // of no callback at all.
                        throw new IllegalStateException("HTTP " + response.code() + " without a body");
                    }
                    // Reading and parsing happen on the network callback thread; only the dispatch
                    // is moved to the main thread.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resp.code == 0) {
                                // The hook runs first; for example, after a sign-in AuthManager
                                // already holds the user when the caller's onSuccess runs.
                                if (onData != null) {
                                    onData.onSuccess(resp.message, resp.data);
                                }
                                DispatcherManager.getInstance().onSuccess(dispatcher, resp.message, resp.data);
                            } else {
                                // Any nonzero code counts as a failure; for example, code 1001
                                // with message "x" becomes onFailure(dispatcher, 1001, "x"), and
                                // no hook runs.
                                DispatcherManager.getInstance().onFailure(dispatcher, resp.code, resp.message);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Parse errors, including an IOException from body.string(), take the
                    // network-failure path so that they are logged and reported through onError.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, final Throwable t) {
                // Logs the request URL with the throwable before reporting it.
                Logger.print("UnionHttpApi - " + call.request().url(), t.toString());
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Throwables that are not Exceptions, such as Errors, are wrapped because
                        // the dispatcher's onError takes only an Exception.
                        DispatcherManager.getInstance().onError(dispatcher, t instanceof Exception ? (Exception) t : new Exception(t));
                    }
                });
            }
        });
    }
}

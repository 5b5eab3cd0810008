package com.dalrevex.sdk.base.api;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.UnionReqBody;

/**
 * Visitor login with automatic retry. The retry counter lives on the instance and is shared by one
 * chain of recursive attempts; it starts again at 0 for the next chain.
 */
public abstract class QuickLogin {

    protected int curRetryTimes = 0;
    protected int maxRetryTimes = 3;

    /**
     * 使用默认方式登录（游客登录，失败时重试）
     *
     * @param activity      当前Activity
     * @param iDispatcherCallback 回调回去的信息
     */
    public void defaultLogin(final Activity activity, final Dispatcher<UnionUser> iDispatcherCallback) {

        // In sandbox, failures and errors are reported at once. maxRetryTimes stays 0 for this
        // instance afterwards.
        if (MetaData.getInstance(activity).isSandbox()) maxRetryTimes = 0;

        DispatcherWithLoading<UnionUser> loading = new DispatcherWithLoading<>(activity, new DispatcherCallback<UnionUser>() {
            @Override
            public void onSuccess(String message, UnionUser user) {
                // The register event is tracked only for users flagged as created, and before
                // success is dispatched.
                if (user.isCreate()) {
                    SDKTrackManager.getInstance().trackRegisterEvent(activity);
                }
                curRetryTimes = 0;
                DispatcherManager.getInstance().onSuccess(iDispatcherCallback, message, user);
                SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_success");
            }

            @Override
            public void onFailure(int code, String message) {
                curRetryTimes++;
                // With maxRetryTimes 3, up to four requests go out: the first plus three retries.
                // Codes 1023 and 1050 end the chain on their first occurrence.
                if (curRetryTimes <= maxRetryTimes && code != 1023 && code != 1050) {
                    defaultLogin(activity, iDispatcherCallback);
                } else {
                    curRetryTimes = 0;
                    SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_failure");
                    DispatcherManager.getInstance().onFailure(iDispatcherCallback, code, message);
                }
            }

            @Override
            public void onError(Exception e) {
                curRetryTimes++;
                // Errors use the same budget as failures but have no exempt codes. The counter is
                // reset when the chain succeeds or gives up.
                if (curRetryTimes > maxRetryTimes) {
                    curRetryTimes = 0;
                    SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_error");
                    DispatcherManager.getInstance().onError(iDispatcherCallback, e);
                } else {
                    defaultLogin(activity, iDispatcherCallback);
                }
            }
        });
        UnionHttpApi.signInWithVisitorId(activity, new UnionReqBody(), loading, new TypeToken<Resp<UnionUser>>() {});
    }
}

package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session hub: the game registers its session callback here, and logins and logouts are handed to
 * it.
 */
public class BaseZenvovoGameSdkProxy {

    private static volatile BaseZenvovoGameSdkProxy instance;

    private IZenvovoCallBack sessionCallBack;

    public static BaseZenvovoGameSdkProxy getInstance() {
        if (instance == null) {
            synchronized (BaseZenvovoGameSdkProxy.class) {
                if (instance == null) {
                    instance = new BaseZenvovoGameSdkProxy();
                }
            }
        }
        return instance;
    }

    /**
     * 注册会话回调, register the game's session callback
     */
    public void SetSessionCallBack(IZenvovoCallBack callBack) {
        this.sessionCallBack = callBack;
    }

    public IZenvovoCallBack GetSessionCallBack() {
        return sessionCallBack;
    }

    /**
     * 登录成功, keeps userId for the Efun tasks and hands
     * {"type":"login","userId","openId","token","state"} to the session callback's onSuccess.
     */
    public void BaseLoginSuccess(Activity activity, String userId, String openId, String token, IZenvovoCallBack sessionCallBack, boolean state) {
        ZenvovoCustomManagerImpl.getInstance().userId = userId;
        JSONObject json = new JSONObject();
        try {
            json.put("type", "login");
            json.put("userId", userId);
            json.put("openId", openId);
            json.put("token", token);
            json.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notify(sessionCallBack, json);
    }

    /**
     * 登出成功, forgets userId and hands {"type":"logout","userId"} to the session callback's
     * onSuccess.
     */
    public void BaseLogoutSuccess(IZenvovoCallBack sessionCallBack) {
        String userId = ZenvovoCustomManagerImpl.getInstance().userId;
        ZenvovoCustomManagerImpl.getInstance().userId = null;
        JSONObject json = new JSONObject();
        try {
            json.put("type", "logout");
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notify(sessionCallBack, json);
    }

    private void notify(IZenvovoCallBack sessionCallBack, JSONObject json) {
        if (sessionCallBack == null) {
            Log.e(ZenvovoCustomManagerImpl.getInstance().TAG, "no session callback: " + json);
            return;
        }
        sessionCallBack.onSuccess(json);
    }
}

package com.zenvovo.platform.android.game.proxy;

import org.json.JSONObject;

/**
 * The game's result callback. Every result reaches it as a JSONObject, mostly with a "state" or
 * "type" key.
 */
public interface IZenvovoCallBack {

    void onSuccess(JSONObject json);

    void onError(JSONObject json);
}

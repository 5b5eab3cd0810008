/*
 * Turns the member-center read-state answer into {"state":boolean} for the game: unread sends true
 * and alreadyRead sends false, both via onSuccess. Because the JSON object is created before the
 * try, a failed put is printed and an empty object still goes to the game.
 */
package com.zenvovo.platform.android.game.proxy;

import com.efun.os.sdk.callback.MemberCenterListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心回调结果
 */
final class MemberCenterCallback implements MemberCenterListener {

    MemberCenterCallback(final MessageReadStateTask owner , final IZenvovoCallBack callBack) {
        this.owner=owner;
        this.callBack=callBack;

    }



    @Override
    public void alreadyRead() {// 消息已读
    JSONObject json=new JSONObject();
    try {
        json.put("state",false);
    }catch (JSONException ex){
        ex.printStackTrace();
    }
    callBack.onSuccess(json);
}

    @Override
    public void unread() {// 有未读消息
        JSONObject json=new JSONObject();
        try {
            json.put("state",true);
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        callBack.onSuccess(json);
    }

    final MessageReadStateTask owner;
    final IZenvovoCallBack callBack;
    }

/*
 * Most methods post their work with runOnUiThread and return at once, reporting later through an
 * IZenvovoCallBack taken from the varargs, through BaseZenvovoGameSdkProxy, or not at all. Three
 * pieces of state are shared between calls. Data is the profile from the latest sign-in and is
 * returned by gtUserEntity. goatJson is the role saved by gtTrackEvent and read by reportGameRole.
 * loginJson is set from outside and read by gtCustomService and launchUserCenter. Call order
 * therefore matters: gtTrackEvent must come before reportGameRole, and setLoginJson before
 * gtCustomService. The efun* methods only post task objects from this package, which read the same
 * varargs array later.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.share.ShareLinkPicture;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge from the game to UnionSDK. Every public method takes an Activity plus untyped
 * varargs. The argument positions, a JSONObject and/or an IZenvovoCallBack, are fixed per method
 * and cast without checks.
 */
public class ZenvovoCustomManagerImpl {

    /**
     * The log tag is the runtime simple class name. The Efun tasks and callbacks log under this
     * same field through their manager reference.
     */
    String TAG = this.getClass().getSimpleName();
    /**
     * 登录的用户id, set by BaseZenvovoGameSdkProxy.BaseLoginSuccess; the Efun tasks read it.
     */
    String userId;

    /**
     * Role snapshot written by gtTrackEvent under the keys roleId, rolename, serverID, serverName
     * and roleLevel. It is stored only when every field of that event parsed. reportGameRole reads
     * four of the keys; the field is null until the first such event.
     */
    private JSONObject goatJson;
    /**
     * These role fields are assigned by gtTrackEvent before its numeric parsing, so an event that
     * later fails to parse still overwrites them.
     */
    private String roleId;// 角色id
    private String role_name;// 角色名称
    private String roleLevel;// 角色等级
    private String serverno;// 服务区
    private String serverName;// 服务器名称
    /**
     * gtCustomService and launchUserCenter read it with the same keys as goatJson: roleId,
     * rolename, serverID, serverName and roleLevel.
     */
    private JSONObject loginJson;// 登录回调定义的json下标key，角色信息保存在LoginJson中
    /**
     * Profile of the latest user, replaced on success by defaultLogin, gtSocialLogin,
     * gtBindingSocial, loginByGoatID, gtAccountLogin and launchUserCenter. gtUserEntity returns
     * it, and it is null before any of them succeeds.
     */
    private JSONObject Data;

    /**
     * goat埋点json
     */
    public JSONObject getGoatJson() {
        return goatJson;
    }

    public void setGoatJson(JSONObject goatJson) {
        this.goatJson = goatJson;
    }


    public JSONObject getLoginJson() {
        return loginJson;
    }

    public void setLoginJson(JSONObject loginJson) {
        this.loginJson = loginJson;
    }


    /**
     * Returns the stored object itself, so a caller that edits it changes the profile every later
     * reader sees.
     */
    public JSONObject getData() {
        return Data;
    }

    public void setData(JSONObject data) {
        Data = data;
    }


    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile ZenvovoCustomManagerImpl instance;

    /**
     * Created lazily on first use. The second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static ZenvovoCustomManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoCustomManagerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoCustomManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 无界面补发奖励(Reissue reward)
     *
     * @param ctx
     * @param objects 单机或者没有对应参数，如果有对应参数则使用下面参数举例中所明确的jsonKey
     */
    public void gtRewards(final Activity ctx, final Object... objects) {

        // The varargs are ignored, and the call runs on the caller's thread instead of being
        // posted to the UI thread like most methods here.
        UnionSDK.getInstance().reissueRewardsSilently(ctx);
    }

    /**
     * 静默登录（注意，是OneKey的登录，不带交互的）
     *
     * @param activity
     * @param objects
     */
    public void defaultLogin(final Activity activity, final Object... objects) {
        // runOnUiThread runs the Runnable at once when called from the UI thread and otherwise
        // queues it, so defaultLogin can return before the login finishes. Only a success listener
        // is wired, so this method has no failure path to the game.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnionSDK.getInstance().defaultLogin(activity, new DispatcherSuccess<UnionUser>() {
                    @Override
                    public void onSuccess(String s, UnionUser unionUser) {
                        // Unlike the other login paths, these getter calls sit outside any try, so
                        // an exception from one propagates out of onSuccess.
                        String sign = unionUser.getSign();
                        String userId = unionUser.getUserId();
                        String timestamp = unionUser.getTimestamp() + "";
                        String nick = unionUser.getNick();
                        String username = unionUser.getUsername();
                        int aliasId = unionUser.getAliasId();
                        String email = unionUser.getEmail();
                        String avatar = unionUser.getAvatar();
                        String token = unionUser.getToken();
                        String userType = unionUser.getUserType();
                        String[] bindList = unionUser.getBindList();
                        // The log line carries the identity fields but leaves out token and sign.
                        Log.e(TAG, "userId" + userId + "timestamp" + timestamp + "nick" + nick + "username" + username + "aliasId" + aliasId + "email" + email + "avatar" + avatar + "userType" + userType);
                        try {
                            JSONObject Data = new JSONObject();
                            Data.put("nick", nick);
                            Data.put("userId", userId);
                            Data.put("username", username);
                            Data.put("aliasId", aliasId);
                            Data.put("email", email);
                            Data.put("avatar", avatar);
                            Data.put("token", token);
                            Data.put("userType", userType);
                            Data.put("timestamp", timestamp);
                            Data.put("sign", sign);
                            // Every profile stored by this class has create and reset set to
                            // false; no path here sets them to true.
                            Data.put("create", false);
                            Data.put("reset", false);
                            try {
                                // The JSONArray is built from the getBindList array. A
                                // JSONException here is printed, and the rest of the profile is
                                // still stored without bind_list.
                                Data.put("bind_list", new JSONArray(bindList));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // setData runs only if building the object succeeded, and the empty
                            // catch drops other failures. BaseLoginSuccess is called afterwards in
                            // either case, with userId in both id positions and the raw token;
                            // loginByGoatID and the profile switch pass sign + ":::" + timestamp
                            // instead.
                            setData(Data);
                        } catch (Exception ex) {
                        }
                        //登录成功回调
                        BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(activity, userId, userId, token, BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack(), true);
                    }
                });
            }
        });
    }

    /**
     * 触发事件
     * 例：
     * {
     * "role_id":"trolleid123",
     * "role_name":"trollename",
     * "serverno":"75",
     * "role_level":"10",
     * "server_name":"77w",
     * "role_vip_level":"10",
     * "role_gamegold_balance":"1000",
     * "role_creat_time":"1554191270",
     * "event_name":"GTTEST",
     * "event_channel":["zenvovo","goat"]
     * }
     *
     * @param ctx
     * @param parm
     */
    public void gtTrackEvent(final Activity ctx, final Object... parm) {
        // Everything runs in one try on the UI thread. A cast or parse failure before logEvent is
        // printed and the event is dropped, and the caller is never told.
        ctx.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // parm[0] must be a JSONObject shaped like the javadoc example. Every key
                    // shown there is required, because getString and get throw on a missing key.
                    final JSONObject jsonObject_param = (JSONObject) parm[0];
                    final String eventName = jsonObject_param.getString("event_name");// 事件名称
                    // event_channel may be a String[] or a JSONArray, such as one produced by
                    // parsing the example text.
                    Object channelValue = jsonObject_param.get("event_channel");
                    if (channelValue instanceof JSONArray) {
                        // Example: the JSONArray ["zenvovo","goat"] becomes the String[]
                        // {"zenvovo","goat"}. getString(i) returns non-string entries as their
                        // text.
                        String[] channels = new String[((JSONArray) channelValue).length()];
                        for (int i = 0; i < channels.length; i++) {
                            channels[i] = ((JSONArray) channelValue).getString(i);
                        }
                        channelValue = channels;
                    }
                    // Any other value type, such as a single String, makes this cast throw
                    // ClassCastException.
                    final String[] eventChannel = (String[]) channelValue;// 渠道跟的是一个数组event_channel{"zenvovo", "goat"}

                    roleId = jsonObject_param.getString("role_id");
                    role_name = jsonObject_param.getString("role_name");// role_name
                    roleLevel = jsonObject_param.getString("role_level");// role_level
                    serverno = jsonObject_param.getString("serverno");
                    serverName = jsonObject_param.getString("server_name");

                    String vipLevel = jsonObject_param.getString("role_vip_level");
                    String moneyNum = jsonObject_param.getString("role_gamegold_balance");
                    String roleCreatetTime = jsonObject_param.getString("role_creat_time");
                    GoatEntity goatEntity = new GoatEntity();
                    goatEntity.setEventName(eventName);
                    goatEntity.setEventChannel(eventChannel);

                    // 角色信息
                    goatEntity.setRoleID(roleId);
                    goatEntity.setRoleName(role_name);
                    // Integer.valueOf needs plain decimal text: "10" gives 10, while "10.5" or ""
                    // throws NumberFormatException. role_creat_time must fit a long, e.g.
                    // "1554191270".
                    goatEntity.setRoleLevel(Integer.valueOf(roleLevel));
                    goatEntity.setServerID(Integer.valueOf(serverno));
                    goatEntity.setServerName(serverName);
                    goatEntity.setMoneyNum(Integer.valueOf(moneyNum));
                    goatEntity.setRoleCreateTime(Long.valueOf(roleCreatetTime));
                    goatEntity.setVip(vipLevel);
                    //  策略界面传递
                    JSONObject GoatJson = new JSONObject();
                    GoatJson.put("roleId", roleId);
                    GoatJson.put("rolename", role_name);
                    GoatJson.put("serverID", serverno);
                    GoatJson.put("serverName", serverName);
                    GoatJson.put("roleLevel", roleLevel);
                    ZenvovoCustomManagerImpl.getInstance().setGoatJson(GoatJson);
                    UnionSDK.getInstance().logEvent(ctx, eventName, goatEntity);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 启动客服中心，使用登录时保存的角色信息
     *
     * @param activity
     * @param parm
     */
    public void gtCustomService(final Activity activity, final Object... parm) {
        // loginJson must be set first. If it is null, a key is missing or the level is not a
        // number, the failure is only logged, and the service is not started.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "gtCustomService: start");
                UnionRole unionRole = new UnionRole();
                try {
                    unionRole.setRoleId(getLoginJson().getString("roleId"));
                    unionRole.setRoleName(getLoginJson().getString("rolename"));
                    unionRole.setServerId(getLoginJson().getString("serverID"));
                    unionRole.setServerName(getLoginJson().getString("serverName"));
                    // org.json's getString also converts a number, so a roleLevel stored as 10
                    // comes back as "10" and still parses. Text such as "10.5" makes parseInt
                    // throw, and the service is not started.
                    String rolevel = getLoginJson().getString("roleLevel");
                    Log.e(TAG, "rolevel:" + rolevel);
                    // An empty level becomes 0 and "10" becomes 10.
                    unionRole.setRoleLevel(TextUtils.isEmpty(rolevel) ? 0 : Integer.parseInt(rolevel));

                    Log.e(TAG, "roleid:" + getLoginJson().getString("roleId") + "rolename:" + getLoginJson().getString("rolename") + " serverId:" + getLoginJson().getString("serverID") + "servierName:" + getLoginJson().getString("serverName") + "roleLevel:");
                    // Reached only after every key was read and parsed, so the service always
                    // opens with a fully filled role.
                    UnionSDK.getInstance().startCustomService(activity, unionRole);
                } catch (Exception e) {
                    Log.e(TAG, "JSONException:" + e.toString());
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param ctx
     * @param objects
     */
    public JSONObject gtUserEntity(final Activity ctx, final Object... objects) {
        // Runs on the caller's thread without posting. A login still queued on the UI thread is
        // not reflected yet, the result is null before any login, and the caller receives the live
        // stored object.
        return getData();
    }


    /**
     * Uses the role stored by the last gtTrackEvent. With no such role, nothing is reported and the
     * failure is only printed. Role level is not sent, and trackRole gets no listener.
     */
    public void reportGameRole(final Activity activity, final Object... objects) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnionRole unionRole = new UnionRole();
                try {
                    // These keys must match what gtTrackEvent writes into goatJson. Renaming a key
                    // there breaks this lookup, and the role is silently not reported.
                    unionRole.setRoleId(getGoatJson().getString("roleId"));// 角色id，不可为空
                    unionRole.setRoleName(getGoatJson().getString("rolename"));// 角色名称，不可为空
                    unionRole.setServerId(getGoatJson().getString("serverID"));;// 服务区id，不可为空
                    unionRole.setServerName(getGoatJson().getString("serverName"));// 服务区名，不可为空

                    UnionSDK.getInstance().trackRole(activity, unionRole, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 社交账户登录,login with account
     * json必传参数
     * type	第三方类型
     * objects[1] 结果回调
     *
     * @param activity
     * @param objects
     */
    public void gtSocialLogin(final Activity activity, final Object... objects) {
        // objects[0] must be a JSONObject with "type" and objects[1] an IZenvovoCallBack. Both are
        // read inside the try, so a bad argument only prints a stack trace and no callback fires.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing "type" key or a non-JSONObject first argument stops here. The
                    // callback in objects[1] is not even read, so no one is told.
                    String type = ((JSONObject) objects[0]).getString("type");
                    //结果回调，必须传
                    final IZenvovoCallBack callBack = (IZenvovoCallBack) objects[1];
                    // Only a success listener is passed, so both the game callback and
                    // BaseLoginSuccess are reached only on that path.
                    UnionSDK.getInstance().signInWithThird(activity, type, new DispatcherSuccess<UnionUser>() {
                        @Override
                        public void onSuccess(String s, UnionUser unionUser) {
                            // The locals start as null or 0. If any getter throws, the return
                            // below abandons the login completely: no profile, no game callback
                            // and no BaseLoginSuccess.
                            String sign = null, userId = null, timestamp = null, nick = null, username = null, email = null, avatar = null, token = null, userType = null;
                            int aliasId = 0;
                            String[] bindList = null;
                            try {
                                sign = unionUser.getSign();
                                userId = unionUser.getUserId();
                                timestamp = unionUser.getTimestamp() + "";
                                nick = unionUser.getNick();
                                username = unionUser.getUsername();
                                aliasId = unionUser.getAliasId();
                                email = unionUser.getEmail();
                                avatar = unionUser.getAvatar();
                                token = unionUser.getToken();
                                userType = unionUser.getUserType();
                                bindList = unionUser.getBindList();
                                Log.e(TAG, "userId" + userId + "timestamp" + timestamp + "nick" + nick + "username" + username + "aliasId" + aliasId + "email" + email + "avatar" + avatar + "userType" + userType);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                return;
                            }
                            try {
                                JSONObject Data = new JSONObject();
                                Data.put("nick", nick);
                                Data.put("userId", userId);
                                Data.put("username", username);
                                Data.put("aliasId", aliasId);
                                Data.put("email", email);
                                Data.put("avatar", avatar);
                                Data.put("token", token);
                                Data.put("userType", userType);
                                Data.put("timestamp", timestamp);
                                Data.put("sign", sign);
                                Data.put("create", false);
                                Data.put("reset", false);
                                try {
                                    Data.put("bind_list", new JSONArray(bindList));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Data is replaced with the new user before the game is notified,
                                // so gtUserEntity called from the callback already returns this
                                // user.
                                setData(Data);
                            } catch (Exception ex) {
                            }
                            try {
                                JSONObject json = new JSONObject();
                                json.put("type", "gtSocialLogin");
                                // The game gets {"type":"gtSocialLogin"} before BaseLoginSuccess,
                                // which receives userId twice and the raw token. Both calls share
                                // one try, so if onSuccess throws, BaseLoginSuccess is skipped.
                                callBack.onSuccess(json);
                                //登录成功回调
                                BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(activity, userId, userId, token, BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack(), true);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 绑定第三方账户（绑定Tpyes参数里指定的第三方账户）,binding account
     * json必传参数
     * type	第三方类型
     * objects[1] 结果回调
     *
     * @param ctx
     * @param objects
     */
    public void gtBindingSocial(final Activity ctx, final Object... objects) {
        // Takes the same argument layout as gtSocialLogin: a JSONObject with "type" in objects[0]
        // and a callback in objects[1]. On success, the stored profile is replaced with the
        // returned user and the game gets {"type":"gtBindingSocial"}, but BaseLoginSuccess is not
        // called.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String type = ((JSONObject) objects[0]).getString("type");
                    //结果回调，必须传
                    final IZenvovoCallBack callBack = (IZenvovoCallBack) objects[1];
                    // Only success is wired. A bad first or second argument is caught in the outer
                    // try, printed, and no callback fires.
                    UnionSDK.getInstance().bindWithThird(ctx, type,  new DispatcherSuccess<UnionUser>() {
                        @Override
                        public void onSuccess(String s, UnionUser unionUser) {
                            String sign = null, userId = null, timestamp = null, nick = null, username = null, email = null, avatar = null, token = null, userType = null;
                            int aliasId = 0;
                            String[] bindList = null;
                            try {
                                sign = unionUser.getSign();
                                userId = unionUser.getUserId();
                                timestamp = unionUser.getTimestamp() + "";
                                nick = unionUser.getNick();
                                username = unionUser.getUsername();
                                aliasId = unionUser.getAliasId();
                                email = unionUser.getEmail();
                                avatar = unionUser.getAvatar();
                                token = unionUser.getToken();
                                userType = unionUser.getUserType();
                                bindList = unionUser.getBindList();
                                Log.e(TAG, "userId" + userId + "timestamp" + timestamp + "nick" + nick + "username" + username + "aliasId" + aliasId + "email" + email + "avatar" + avatar + "userType" + userType);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // A getter failure ends the bind here, so Data is left unchanged
                                // and the game callback is never called.
                                return;
                            }
                            try {
                                JSONObject Data = new JSONObject();
                                Data.put("nick", nick);
                                Data.put("userId", userId);
                                Data.put("username", username);
                                Data.put("aliasId", aliasId);
                                Data.put("email", email);
                                Data.put("avatar", avatar);
                                Data.put("token", token);
                                Data.put("userType", userType);
                                Data.put("timestamp", timestamp);
                                Data.put("sign", sign);
                                Data.put("create", false);
                                Data.put("reset", false);
                                try {
                                    Data.put("bind_list", new JSONArray(bindList));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A bind also overwrites Data, so gtUserEntity afterwards returns
                                // this user's profile with the updated bind_list.
                                setData(Data);
                            } catch (Exception ex) {
                            }
                            try {
                                JSONObject json = new JSONObject();
                                json.put("type", "gtBindingSocial");
                                callBack.onSuccess(json);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 启动热点个人中心,Launch hot spot profile
     * 参数：
     * objects[0] 结果回调
     *
     * @param activity
     * @param objects
     */
    public void launchUserCenter(final Activity activity, final Object... objects) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast of objects[0] below is inside this try, so a missing or wrong
                    // callback argument is printed and the profile page is not opened.
                    UnionRole unionRole = new UnionRole();
                    // Without loginJson, the profile opens with empty role fields and level 0.
                    // With it, a missing key or a non-numeric level is only printed, and the
                    // profile is not opened.
                    if (getLoginJson() == null) {
                        unionRole.setRoleId("");
                        unionRole.setRoleName("");
                        unionRole.setServerId("");
                        unionRole.setServerName("");
                        unionRole.setRoleLevel(0);
                    } else {
                        unionRole.setRoleId(getLoginJson().getString("roleId"));
                        unionRole.setRoleName(getLoginJson().getString("rolename"));
                        unionRole.setServerId(getLoginJson().getString("serverID"));
                        unionRole.setServerName(getLoginJson().getString("serverName"));
                        String roleLevel = getLoginJson().getString("roleLevel");
                        Log.e(TAG, "roleLevel:" + roleLevel);
                        // An empty roleLevel maps to 0.
                        unionRole.setRoleLevel(TextUtils.isEmpty(roleLevel) ? 0 : Integer.parseInt(roleLevel));
                    }
                    //结果回调，必须传
                    final IZenvovoCallBack callBack = (IZenvovoCallBack) objects[0];
                    // The three listeners fire on account switch, on bind and on logout, in that
                    // order.
                    UnionSDK.getInstance().startProfile(activity, unionRole, new DispatcherSuccess<UnionUser>() {
                        @Override
                        public void onSuccess(String s, UnionUser unionUser) {
                            //切换账号，登录成功
                            Log.e(TAG, "切换账号");
                            try {
                                JSONObject json = new JSONObject();
                                json.put("type", "goatUserCenter");
                                // storeProfile's result is not checked here, so the game still
                                // gets goatUserCenter even when the user could not be read.
                                storeProfile(unionUser);
                                //回调
                                callBack.onSuccess(json);
                                String sign = unionUser.getSign();
                                String userId = unionUser.getUserId();
                                // On account switch, the game callback gets type goatUserCenter
                                // first. BaseLoginSuccess then gets sign + ":::" + timestamp as
                                // its token, e.g. "abc:::1554191270". Data holds the new user.
                                String timestamp = unionUser.getTimestamp() + "";
                                //登录成功回调
                                BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(activity, userId, userId, sign + ":::" + timestamp, BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack(), true);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, new DispatcherSuccess<UnionUser>() {
                        @Override
                        public void onSuccess(String s, UnionUser unionUser) {
                            Log.e(TAG, "绑定goatId");
                            // Unlike the switch listener, a user that cannot be read stops here
                            // and the game hears nothing. A bind never calls BaseLoginSuccess.
                            if (!storeProfile(unionUser)) {
                                return;
                            }
                            try {
                                JSONObject json = new JSONObject();
                                json.put("type", "gtGoatId");
                                // 回调
                                callBack.onSuccess(json);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, new DispatcherSuccess<None>() {
                        @Override
                        public void onSuccess(String s, None o) {
                            Log.e(TAG, "登出账号");
                            // Logout goes straight to BaseLogoutSuccess with the session callback;
                            // the game callback from objects[0] is not called for it.
                            BaseZenvovoGameSdkProxy.getInstance().BaseLogoutSuccess(BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the user's profile as Data, in the shape gtUserEntity returns; false when the user
     * can't be read.
     */
    private boolean storeProfile(UnionUser unionUser) {
        // Works in two phases. All getters are read first, so a throwing getter returns false
        // before Data changes. After that it returns true even if building the JSON failed,
        // because that catch is empty. It builds the same keys as the inline copies in the login
        // methods, so a key added here must be added there too for gtUserEntity to stay
        // consistent.
        String sign = null, userId = null, timestamp = null, nick = null, username = null, email = null, avatar = null, token = null, userType = null;
        int aliasId = 0;
        String[] bindList = null;
        try {
            sign = unionUser.getSign();
            userId = unionUser.getUserId();
            timestamp = unionUser.getTimestamp() + "";
            nick = unionUser.getNick();
            username = unionUser.getUsername();
            aliasId = unionUser.getAliasId();
            email = unionUser.getEmail();
            avatar = unionUser.getAvatar();
            token = unionUser.getToken();
            userType = unionUser.getUserType();
            bindList = unionUser.getBindList();
            Log.e(TAG, "userId" + userId + "timestamp" + timestamp + "nick" + nick + "username" + username + "aliasId" + aliasId + "email" + email + "avatar" + avatar + "userType" + userType);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        try {
            JSONObject Data = new JSONObject();
            Data.put("nick", nick);
            Data.put("userId", userId);
            Data.put("username", username);
            Data.put("aliasId", aliasId);
            Data.put("email", email);
            Data.put("avatar", avatar);
            Data.put("token", token);
            Data.put("userType", userType);
            Data.put("timestamp", timestamp);
            Data.put("sign", sign);
            Data.put("create", false);
            Data.put("reset", false);
            try {
                Data.put("bind_list", new JSONArray(bindList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setData(Data);
        } catch (Exception ex) {
        }
        // True only means the getters succeeded; it does not prove that Data was replaced.
        return true;
    }

    /**
     * 不带界面的goatID登录,login with account
     * 参数：
     * objects[0] 结果回调
     *
     * @param activity
     * @param objects
     */
    public void loginByGoatID(final Activity activity, final Object... objects) {
        // objects[0] is cast inside run without a try, so a missing or non-callback argument
        // throws ClassCastException or ArrayIndexOutOfBoundsException on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                final IZenvovoCallBack callBack = (IZenvovoCallBack) objects[0];
                // Only a success listener is passed, so a failed sign-in is not reported to the
                // game by this method.
                UnionSDK.getInstance().signInWithGID( activity, new DispatcherSuccess<UnionUser>() {
                    @Override
                    public void onSuccess(String s, UnionUser unionUser) {
                        String sign = null, userId = null, timestamp = null, nick = null, username = null, email = null, avatar = null, token = null, userType = null;
                        int aliasId = 0;
                        String[] bindList = null;
                        try {
                            sign = unionUser.getSign();
                            userId = unionUser.getUserId();
                            timestamp = unionUser.getTimestamp() + "";
                            nick = unionUser.getNick();
                            username = unionUser.getUsername();
                            aliasId = unionUser.getAliasId();
                            email = unionUser.getEmail();
                            avatar = unionUser.getAvatar();
                            token = unionUser.getToken();
                            userType = unionUser.getUserType();
                            bindList = unionUser.getBindList();
                            // This path logs under the literal tag "TAG", not the TAG field, so
                            // filtering on the class name misses this line.
                            Log.e("TAG", "userId" + userId + "timestamp" + timestamp + "nick" + nick + "username" + username + "aliasId" + aliasId + "email" + email + "avatar" + avatar + "userType" + userType);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return;
                        }
                        try {
                            JSONObject Data = new JSONObject();
                            Data.put("nick", nick);
                            Data.put("userId", userId);
                            Data.put("username", username);
                            Data.put("aliasId", aliasId);
                            Data.put("email", email);
                            Data.put("avatar", avatar);
                            Data.put("token", token);
                            Data.put("userType", userType);
                            Data.put("timestamp", timestamp);
                            Data.put("sign", sign);
                            Data.put("create", false);
                            Data.put("reset", false);
                            try {
                                Data.put("bind_list", new JSONArray(bindList));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setData(Data);
                        } catch (Exception ex) {
                        }
                        try {
                            JSONObject json = new JSONObject();
                            json.put("type", "goatID");
                            // {"type":"goatID"} reaches the game before BaseLoginSuccess, which
                            // gets userId twice and the same sign:::timestamp token form as the
                            // profile switch. Both calls share one try, so a throwing game
                            // callback skips BaseLoginSuccess.
                            callBack.onSuccess(json);
                            //登录成功回调
                            BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(activity, userId, userId, sign + ":::" + timestamp, BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack(), true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 分享网页链接到facebook
     * json必传参数
     * url	分享链接地址
     *
     * @param ctx
     * @param objects
     */
    public void gtShareUrlToFb(final Activity ctx, final Object... objects) {
        // Shares the url from objects[0] through the "facebook" target. The game hears only
        // success, as {"state":true}; bad arguments are printed and no failure is reported.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject j = (JSONObject) objects[0];
                    final IZenvovoCallBack callBack = (IZenvovoCallBack) objects[1];
                    String url = j.getString("url");
                    ShareLinkPicture linkPicture = new ShareLinkPicture();
                    // Only shareLinkUrl is filled in; no other field of the ShareLinkPicture is
                    // set.
                    linkPicture.shareLinkUrl = url;

                    UnionSDK.getInstance().share(ctx, "facebook", linkPicture, new DispatcherSuccess<None>() {
                        @Override
                        public void onSuccess(String s, None o) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("state", true);
                                callBack.onSuccess(json);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置语言
     * json必传参数
     * type	语言代码
     *
     * @param ctx
     * @param objects
     */
    public void setLanguage(final Activity ctx, final Object... objects) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The language code is read from the key "type", and the method reports no
                    // result back to the game.
                    String language_code = ((JSONObject) objects[0]).getString("type");
                    Log.e(TAG, "语言设置：" + language_code);
                    UnionSDK.getInstance().setLanguage(ctx, language_code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取语言
     * json必传参数
     * null
     *
     * @param ctx
     * @param objects
     */
    public String getLanguage(final Activity ctx, final Object... objects) {
        // Runs on the caller's thread, unlike setLanguage. From a non-UI thread, a getLanguage
        // right after setLanguage can still return the old code, because the set is only queued.
        return UnionSDK.getInstance().getLanguage(ctx);
    }

    /**
     * 添加测试设备
     * json必传参数
     * advertingId 测试设备id
     *
     * @param ctx
     * @param objects
     */
    public void TestDevices(final Activity ctx, final Object... objects) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The single advertingId is wrapped in a one-element list, so each call passes
                    // exactly one device id to addTestingDevices.
                    String advertingId = ((JSONObject) objects[0]).getString("advertingId");
                    Log.e(TAG, "白名单设置：" + advertingId);
                    List<String> deviceIds = new ArrayList<>();
                    deviceIds.add(advertingId);
                    UnionSDK.getInstance().addTestingDevices(deviceIds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 账号登陆,login with account
     * json必传参数
     * username 用户名
     * password	密码
     *
     * @param ctx
     * @param objects
     */
    public void gtAccountLogin(final Activity ctx, final Object... objects) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = (JSONObject) objects[0];
                    String username = jsonObject.getString("username");
                    // Both values are read inside the posted runnable. A missing key is printed
                    // and no sign-in is attempted; the password is not logged.
                    String password = jsonObject.getString("password");

                    // Success goes straight to BaseLoginSuccess with the raw token. No
                    // IZenvovoCallBack is read or notified by this method.
                    UnionSDK.getInstance().signInWithAccount(ctx, username, password, new DispatcherSuccess<UnionUser>() {
                        @Override
                        public void onSuccess(String s, UnionUser unionUser) {
                            // These locals shadow the outer username, so the stored profile holds
                            // the username the SDK returns, not the one typed in.
                            String sign = null, userId = null, timestamp = null, nick = null, username = null, email = null, avatar = null, token = null, userType = null;
                            int aliasId = 0;
                            String[] bindList = null;
                            try {
                                sign = unionUser.getSign();
                                userId = unionUser.getUserId();
                                timestamp = unionUser.getTimestamp() + "";
                                nick = unionUser.getNick();
                                username = unionUser.getUsername();
                                aliasId = unionUser.getAliasId();
                                email = unionUser.getEmail();
                                avatar = unionUser.getAvatar();
                                token = unionUser.getToken();
                                userType = unionUser.getUserType();
                                bindList = unionUser.getBindList();
                                Log.e("TAG", "userId" + userId + "timestamp" + timestamp + "nick" + nick + "username" + username + "aliasId" + aliasId + "email" + email + "avatar" + avatar + "userType" + userType);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                return;
                            }
                            try {
                                JSONObject Data = new JSONObject();
                                Data.put("nick", nick);
                                Data.put("userId", userId);
                                Data.put("username", username);
                                Data.put("aliasId", aliasId);
                                Data.put("email", email);
                                Data.put("avatar", avatar);
                                Data.put("token", token);
                                Data.put("userType", userType);
                                Data.put("timestamp", timestamp);
                                Data.put("sign", sign);
                                Data.put("create", false);
                                Data.put("reset", false);
                                try {
                                    Data.put("bind_list", new JSONArray(bindList));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                setData(Data);
                            } catch (Exception ex) {
                            }
                            try {
                                // The only result path: BaseLoginSuccess gets userId twice and the
                                // raw token, as in defaultLogin and gtSocialLogin.
                                BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(ctx, userId, userId, token, BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack(), true);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 发送邮箱验证码
     * json必传参数
     * username 用户名
     *
     * @param ctx
     * @param objects
     */
    public void gtSendEmail(final Activity ctx, final Object... objects) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject j = (JSONObject) objects[0];
                    final IZenvovoCallBack callBack = (IZenvovoCallBack) objects[1];
                    String username = j.getString("username");
                    // Only success is wired. A missing username or callback argument is caught in
                    // the outer try, printed, and the game hears nothing.
                    UnionSDK.getInstance().sendGuardCode(ctx, username, new DispatcherSuccess<None>() {
                        @Override
                        public void onSuccess(String s, None o) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("state", true);
                                // msg holds the None object itself, as received from the SDK, not
                                // a text message.
                                json.put("msg", o);
                                callBack.onSuccess(json);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }


                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 重置密码
     * json必传参数
     * username 用户名
     * password	密码
     * captcha 验证码
     *
     * @param ctx
     * @param objects
     */
    public void gtResetPassword(final Activity ctx, final Object... objects) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject j = (JSONObject) objects[0];
                    final IZenvovoCallBack callBack = (IZenvovoCallBack) objects[1];
                    String username = j.getString("username");
                    String password = j.getString("password");
                    String captcha = j.getString("captcha");
                    // All three values go to forgotPassword in one call. Only success reaches the
                    // game, as {"state":true}; no failure listener is passed.
                    UnionSDK.getInstance().forgotPassword(ctx, username, password, captcha, new DispatcherSuccess<None>() {
                        @Override
                        public void onSuccess(String s, None o) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("state", true);
                                callBack.onSuccess(json);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 修改密码
     * json必传参数
     * password	原密码
     * newpassword	新密码
     *
     * @param ctx
     * @param objects
     */
    public void gtChangePassword(final Activity ctx, final Object... objects) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject j = (JSONObject) objects[0];
                    final IZenvovoCallBack callBack = (IZenvovoCallBack) objects[1];
                    String oldPassword = j.getString("password");
                    String newPassword = j.getString("newpassword");
                    // password is the current password and newpassword the replacement. As with
                    // the reset, only success is reported, as {"state":true}.
                    UnionSDK.getInstance().changePassword(ctx, oldPassword, newPassword, new DispatcherSuccess<None>() {
                        @Override
                        public void onSuccess(String s, None o) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("state", true);
                                callBack.onSuccess(json);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 上报事件
     * json必传参数
     * eventName 事件名称
     *
     * @param ctx
     * @param objects
     */
    public void logEvent(final Activity ctx, final Object... objects) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The key here is "eventName", while gtTrackEvent reads "event_name". A
                    // missing key is printed and nothing is sent.
                    String event_name = ((JSONObject) objects[0]).getString("eventName");
                    Log.e(TAG, "上报事件：" + event_name);
                    UnionSDK.getInstance().logEvent(ctx, event_name);
                    // Logged as soon as the SDK call returns; no result from the SDK confirms the
                    // upload.
                    Log.e(TAG, "事件上报成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取公告
     * 参数：
     * objects[0] 结果回调
     *
     * @param activity
     * @param objects
     */
    public void getAnnouncement(final Activity activity, final Object... objects) {
        // If objects[0] is not a callback, the cast throws on the UI thread, because it runs
        // outside any try.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //结果回调，必须传
                final IZenvovoCallBack callBack = (IZenvovoCallBack) objects[0];
                // The callback gets {"state":1,"announcement":{...}}, the latest announcement.
                // objects[0] is cast outside any try.
                UnionSDK.getInstance().getAnnouncement(activity, new DispatcherSuccess<JsonObject>() {
                    @Override
                    public void onSuccess(String s, JsonObject jsonObject) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("state", 1);
                            // The Gson object is printed and reparsed with org.json, so
                            // {"title":"x"} arrives as an equal JSONObject. A null announcement
                            // makes put remove the key, so the game then sees only {"state":1}.
                            json.put("announcement", jsonObject == null ? null : new JSONObject(jsonObject.toString()));
                            //回调
                            callBack.onSuccess(json);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * google 好评界面
     * 参数：
     * objects[0] 结果回调
     *
     * @param activity
     * @param objects
     */
    public void launchInAppReview(final Activity activity, final Object... objects) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //结果回调，必须传
                final IZenvovoCallBack callBack = (IZenvovoCallBack) objects[0];
                // Opens the store target "review". On success the game gets {"state":1};
                // objects[0] is cast outside any try, so a wrong argument throws on the UI thread.
                UnionSDK.getInstance().startStore(activity, "review", new DispatcherSuccess<None>() {
                    @Override
                    public void onSuccess(String s, None o) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("state", 1);
                            //回调
                            callBack.onSuccess(json);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 跳转google商店
     * json必传参数
     * null
     *
     * @param activity
     * @param objects
     */
    public void gotoMarket(final Activity activity, final Object... objects) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes a null listener and ignores objects, so nothing reports back to the game.
                UnionSDK.getInstance().startStore(activity, "google", null);
            }
        });
    }

    /**
     * Efun支付, Efun payment
     * json必传参数
     * pay_type 支付类型(EfunPayType), serverno, role_id, role_name, role_level, remark, product_id, pay_stone, pay_money
     * objects[1] 结果回调
     *
     * @param ctx
     * @param objects
     */
    public void efunPay(final Activity ctx, final Object... objects) {
        // Posts a PayTask that holds this manager, the raw varargs array and the activity. The
        // task reads objects[0] and objects[1] only when it runs, so nothing is validated here.
        ctx.runOnUiThread(new PayTask(this, objects, ctx));
    }

    /**
     * 公告web页面, announcement web page
     * json必传参数
     * widthRatio, heightRatio 屏幕比例
     *
     * @param ctx
     * @param objects
     */
    public void efunAnnounceWebPage(final Activity ctx, final Object... objects) {
        // Like efunPay, each efun* method below only posts a task object built from this manager,
        // objects and ctx. Argument errors can surface only when that task runs on the UI thread.
        ctx.runOnUiThread(new AnnounceWebPageTask(this, objects, ctx));
    }

    /**
     * 广告墙web页面, ads-wall web page
     * json必传参数
     * widthRatio, heightRatio 屏幕比例
     *
     * @param ctx
     * @param objects
     */
    public void efunAdsWallWebPage(final Activity ctx, final Object... objects) {
        // Needs a JSONObject with widthRatio and heightRatio in objects[0]; AdsWallWebPageTask
        // logs a missing or non-numeric ratio and opens nothing.
        ctx.runOnUiThread(new AdsWallWebPageTask(this, objects, ctx));
    }

    /**
     * 评论web页面, app-comment web page
     * json必传参数
     * role_id, role_name, serverno, roleLevel, CustomizedKey, CustomizedValue
     * objects[1] 结果回调
     *
     * @param ctx
     * @param objects
     */
    public void efunAppCommentWebPage(final Activity ctx, final Object... objects) {
        // objects[0] must carry roleLevel, not role_level, for AppCommentWebPageTask to open the
        // page.
        ctx.runOnUiThread(new AppCommentWebPageTask(this, objects, ctx));
    }

    /**
     * 权限web页面, permission web page
     * json必传参数
     * serverno, role_id
     * objects[1] 结果回调
     *
     * @param ctx
     * @param objects
     */
    public void efunPermissionWebPage(final Activity ctx, final Object... objects) {
        // PermissionWebPageTask requires serverno and role_id to be present but does not send them
        // to the page.
        ctx.runOnUiThread(new PermissionWebPageTask(this, objects, ctx));
    }

    /**
     * 自定义事件上报, custom event tracking
     * json必传参数
     * eventname, role_id, role_name, role_level, serverno, server_name
     *
     * @param ctx
     * @param objects
     */
    public void efunCustomEventTrack(final Activity ctx, final Object... objects) {
        // The event name key for CustomEventTrackTask is "eventname", unlike "event_name" in
        // gtTrackEvent and "eventName" in logEvent.
        ctx.runOnUiThread(new CustomEventTrackTask(this, objects, ctx));
    }

    /**
     * 完成新手引导事件上报, finish-guide tracking
     * json必传参数
     * role_id, role_name, role_level, serverno, server_name
     *
     * @param ctx
     * @param objects
     */
    public void efunFinishGuideTrack(final Activity ctx, final Object... objects) {
        // No event name is needed here, because FinishGuideTrackTask always reports "finishguide".
        ctx.runOnUiThread(new FinishGuideTrackTask(this, objects, ctx));
    }

    /**
     * 邮箱或者公告是否已读, unread message check
     * 参数：
     * objects[0] 结果回调
     *
     * @param ctx
     * @param objects
     */
    public void efunMessageReadState(final Activity ctx, final Object... objects) {
        // Here objects[0] is the callback itself, not a JSONObject. MessageReadStateTask casts it
        // without a try.
        ctx.runOnUiThread(new MessageReadStateTask(this, objects, ctx));
    }

    /**
     * naver论坛, Naver community page
     * json必传参数
     * NaverType 1个人首页 2敬请期待 3论坛列表 4首页feed
     * objects[1] 结果回调
     *
     * @param ctx
     * @param objects
     */
    public void efunNaverGame(final Activity ctx, final Object... objects) {
        // NaverType values outside 1 to 4 open the same page as type 2, and only type 1 ever calls
        // the game callback.
        ctx.runOnUiThread(new NaverGameTask(this, objects, ctx));
    }

    /**
     * 分享链接, share a link
     * json必传参数
     * url 分享链接地址
     * objects[1] 结果回调
     *
     * @param ctx
     * @param objects
     */
    public void efunShare(final Activity ctx, final Object... objects) {
        // Posts a ShareTask with the same three arguments as every other efun* method.
        ctx.runOnUiThread(new ShareTask(this, objects, ctx));
    }

    /**
     * 绑定第三方账户, bind a third-party platform
     * json必传参数
     * type 第三方类型
     * objects[1] 结果回调
     *
     * @param ctx
     * @param objects
     */
    public void efunBind(final Activity ctx, final Object... objects) {
        // Posts a BindTask with this manager, the varargs array and the activity.
        ctx.runOnUiThread(new BindTask(this, objects, ctx));
    }

    /**
     * 游戏账号和efun账号绑定结果, Efun account bind state
     * 参数：
     * objects[0] 结果回调 (no JSON, as in efunMessageReadState)
     *
     * @param ctx
     * @param objects
     */
    public void efunBindResult(final Activity ctx, final Object... objects) {
        // Posts a BindResultTask; as with efunMessageReadState, the callback sits in objects[0].
        ctx.runOnUiThread(new BindResultTask(this, objects, ctx));
    }

    /**
     * 游戏账号绑定efun账号, bind to an Efun account
     * json必传参数
     * account efun账号
     * objects[1] 结果回调
     *
     * @param ctx
     * @param objects
     */
    public void efunAccountBind(final Activity ctx, final Object... objects) {
        // Posts an AccountBindTask with this manager, the varargs array and the activity.
        ctx.runOnUiThread(new AccountBindTask(this, objects, ctx));
    }

    /**
     * 促销商品消费, consume promo items
     * json必传参数
     * role_id, serverno
     * objects[1] 结果回调
     *
     * @param ctx
     * @param objects
     */
    public void efunConsumePromo(final Activity ctx, final Object... objects) {
        // Posts a ConsumePromoTask. Judging by ConsumePromoResultListener, the game callback
        // receives failure too through onSuccess, with state -1.
        ctx.runOnUiThread(new ConsumePromoTask(this, objects, ctx));
    }

}

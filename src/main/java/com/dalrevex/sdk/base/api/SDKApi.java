package com.dalrevex.sdk.base.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionEventParams;
import com.dalrevex.sdk.bean.UnionIpInfo;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionShareInfo;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.http.request.ShareConfigData;
import com.dalrevex.sdk.share.SharePicture;

import java.util.HashMap;
import java.util.List;

/**
 * Package-private contract, visible only inside com.dalrevex.sdk.base.api. Asynchronous calls report
 * through a Dispatcher typed to their result, using None where nothing comes back. Getters such as
 * getDeviceId, getLanguage and getSystemInfo return directly.
 */
interface SDKApi {

    /**
     * 初始化
     *
     * @param application 上下文
     * @param activity    当前activity
     */
    void initSDK(Application application, Activity activity);

    /**
     * OnActivityResult在生命周期中的调用方法
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 获取设备Id
     *
     * @param context 上下文
     * @return String
     */
    String getDeviceId(Context context);

    /**
     * 获取广告Id
     *
     * @param context 上下文
     * @return String
     */
    String getAdvertisingId(Context context);

    /**
     * 获取设备平台
     *
     * @param context 上下文
     * @return String
     */
    String getPlatform(Context context);

    /**
     * 获取SDK版本
     *
     * @return String
     */
    String getSdkVersion();

    /**
     * 登录
     *
     * @param activity 当前对象
     */
    void signIn(Activity activity, Dispatcher<UnionUser> listener);

    /**
     * 第三方授权登录
     *
     * @param activity         当前对象
     * @param type             第三方类型
     */
    void signInWithThird(Activity activity, String type, Dispatcher<UnionUser> listener);

    /**
     * 游客登录
     *
     * @param activity 当前对象
     */
    void signInWithGID(Activity activity, Dispatcher<UnionUser> listener);

    /**
     * 账号体制登录
     *
     * @param activity    当前对象
     * @param accountName 账号
     * @param password    密码
     */
    void signInWithAccount(Activity activity, String accountName, String password, Dispatcher<UnionUser> listener);

    /**
     * 注销当前登录账号
     *
     * @param activity 当前对象
     */
    @Deprecated
    void logout(Activity activity, Dispatcher<None> listener);

    /**
     * 发送角色信息（游戏内行为）
     *
     * @param activity 当前对象
     * @param role     角色信息
     */
    void trackRole(Activity activity, UnionRole role, HashMap<String, String> params);

    /**
     * 支付
     *
     * @param activity 当前对象
     * @param payModel 支付对象
     */
    void purchase(Activity activity, UnionPay payModel, Dispatcher<JsonObject> listener);

    /**
     * 订阅
     *
     * @param activity 当前对象
     * @param payModel 支付对象
     */
    void subscribe(Activity activity, UnionPay payModel, Dispatcher<JsonObject> listener);

    /**
     * 获取系统信息
     *
     * @param context 当前对象
     * @param key     key
     */
    String getSystemInfo(Activity context, String key);

    /**
     * Deprecated but still abstract, so every implementation must keep providing it. The guard
     * code travels with the email and password, and the bound UnionUser is reported.
     */
    @Deprecated
    void bindWithAccount(Activity activity, String email, String password, String guardCode, Dispatcher<UnionUser> listener);

    /**
     * Only the email is passed. Completion is reported as None, so nothing about the code comes
     * back to the caller.
     */
    void sendGuardCode(Activity activity, String email, Dispatcher<None> listener);

    /**
     * 修改密码
     */
    void changePassword(Activity activity, String oldPassword, String newPassword, Dispatcher<None> listener);

    /**
     * 忘记密码
     */
    void forgotPassword(Activity activity, String email, String newPassword, String guardCode, Dispatcher<None> listener);

    /**
     * 绑定第三方账号
     *
     * @param type        第三方类型
     */
    void bindWithThird(Activity activity, String type, Dispatcher<UnionUser> listener);

    /**
     * 用户回传
     *
     * @param role       角色信息
     */
    void attributionReward(Activity activity, UnionRole role, Dispatcher<None> listener);

    /**
     * 上传推送消息token到我们后台
     */
    void uploadCloudMessageToken(Activity activity, Dispatcher<None> listener);

    /**
     * 注销账号
     */
    void revokeAccount(Activity activity, Dispatcher<None> listener);

    /**
     * 冻结账号
     */
    void frozenAccount(Activity activity, String msg, Dispatcher<None> listener);

    /**
     * 获取IP信息
     */
    void getIpInfo(Activity activity, Dispatcher<UnionIpInfo> listener);

    /**
     * 获取多语言标识
     */
    String getLanguage(Activity activity);

    /**
     * 多语言设置
     */
    void setLanguage(Activity activity, String language);

    /**
     * 打开网址
     */
    void openUrl(Activity activity, String url, UnionRole role);

    /**
     * 获取社区客服消息未读数
     */
    void getCsUnReadStatus(Activity activity, Dispatcher<JsonObject> listener);

    /**
     * 获取分享配置
     */
    void getSharedMessage(Activity activity, ShareConfigData params, Dispatcher<UnionShareInfo> listener);

    /**
     * share分享
     */
    void share(Activity activity, String platform, SharePicture sharePicture, Dispatcher<None> listener);

    /**
     * 设置云端自定义数据
     */
    void setCloudCustomData(Activity activity, String gameData, Dispatcher<None> listener);

    /**
     * 启动事件，比如sdk的登录、成功、注册、创角、支付成功。
     *
     * @param context       上下文
     * @param eventName     事件名称
     */
    void logEvent(Context context, String eventName);

    /**
     * 启动事件，比如sdk的登录、成功、注册、创角、支付成功。
     *
     * @param context       上下文
     * @param eventName     事件名称
     * @param params        定义参数
     */
    void logEvent(Context context, String eventName, UnionEventParams params);

    /**
     * 公告接口
     *
     * @param activity 当前对象
     */
    void getAnnouncement(Activity activity, Dispatcher<JsonObject> listener);

    /**
     * 公告列表接口
     */
    void getAnnouncementList(Activity activity, String type, int page, int size, Dispatcher<JsonObject> listener);

    /**
     * 获取公告详情
     */
    void getAnnouncementDetail(Activity activity, String type, int id, Dispatcher<JsonObject> listener);

    /**
     * 获取AndroidId
     */
    String getAndroidId(Context context);

    /**
     * 获取国家/地区信息
     */
    void getCountryInfo(Activity activity, boolean isHttp, Dispatcher<UnionIpInfo> listener);

    /**
     * The result is delivered as a plain String rather than a bean.
     */
    void startPrivacyPolicy(Activity activity, Dispatcher<String> listener);

    /**
     * There is no listener, so callers get no completion or failure signal.
     */
    void startCustomService(Activity activity, UnionRole role);

    /**
     * This takes a pay model but reports None, unlike purchase and subscribe, which report a
     * JsonObject.
     */
    void pageHelper(Activity activity, UnionPay payModel, Dispatcher<None> listener);

    /**
     * The raw JsonObject is handed to the listener, which parses it itself.
     */
    void preRegister(Activity activity, UnionRole role, Dispatcher<JsonObject> listener);

    /**
     * This takes no Context and no listener, and returns nothing.
     */
    void addTestingDevices(List<String> deviceIds);
}

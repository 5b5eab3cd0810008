/*
 * Retrofit interface listing the core SDK server endpoints, each a POST taking a caller-supplied
 * header map and request body; the subinterfaces add more on the same pattern. A method only
 * builds a Call, and nothing is sent until the caller executes or enqueues it. The answer comes
 * back as a raw ResponseBody that the caller must parse and close. Paths have no leading slash, so
 * Retrofit resolves them against the base URL of whichever Retrofit instance creates the service.
 */
package com.dalrevex.sdk.http.service;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The SDK server's API. Bodies go as JSON and come back as the Resp envelope.
 */
public interface UnionService {

    @POST("config")
    Call<ResponseBody> getConfig(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("app/version")
    Call<ResponseBody> updateApp(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/new")
    Call<ResponseBody> isNewUser(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * The five sign-in endpoints from here on share one signature and differ only in path, so the
     * method chosen alone decides which server handler receives the body.
     */
    @POST("user/login/visitor")
    Call<ResponseBody> signInWithVisitorId(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/login/token")
    Call<ResponseBody> signInWithAccessToken(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/login/account")
    Call<ResponseBody> loginByUsernameAndPwd(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/login/third")
    Call<ResponseBody> signInWithThird(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/login/bind-third")
    Call<ResponseBody> signInWithBindThird(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/logout")
    Call<ResponseBody> logout(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/bind/third")
    Call<ResponseBody> onlyBindThird(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/bind/account")
    Call<ResponseBody> bindWithUsernameAndPwd(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/captcha")
    Call<ResponseBody> sendCaptchaToEmail(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/password/forgot")
    Call<ResponseBody> forgotPassword(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/password/change")
    Call<ResponseBody> changePassword(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/cloud-data")
    Call<ResponseBody> setCloudCustomData(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("cs/unread")
    Call<ResponseBody> getUnReadStatus(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("announcement")
    Call<ResponseBody> getAnnouncement(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("announcement/list")
    Call<ResponseBody> getAnnouncementList(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("announcement/detail")
    Call<ResponseBody> getAnnouncementDetail(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("role/upload")
    Call<ResponseBody> uploadRoleInfo(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("share/message")
    Call<ResponseBody> getShareMessage(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Like every method here, the IP lookup is a POST with a body, even though it only asks for
     * information.
     */
    @POST("ip/info")
    Call<ResponseBody> getIpInfo(@HeaderMap Map<String, String> headers, @Body RequestBody body);
}

package com.dalrevex.sdk.http.service;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The user center's calls to the SDK server: the signed-in user's profile and the account revoke.
 */
public interface UserCenterService extends UnionService {

    @POST("user/info")
    Call<ResponseBody> getUserInfo(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/info/update")
    Call<ResponseBody> updateUserInfo(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("user/revoke")
    Call<ResponseBody> revokeAccount(@HeaderMap Map<String, String> headers, @Body RequestBody body);
}

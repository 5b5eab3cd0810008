/*
 * Adds two POST endpoints to UnionService, one for a push token and one for an attribution reward.
 * Each follows the same header map and body pattern, and returns the raw body unparsed.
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
 * Push tokens and attribution rewards on the SDK server.
 */
public interface TrackingService extends UnionService {

    @POST("user/push-token")
    Call<ResponseBody> uploadPushToken(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("attribution/reward")
    Call<ResponseBody> attributionReward(@HeaderMap Map<String, String> headers, @Body RequestBody body);
}

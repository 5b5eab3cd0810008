/*
 * Adds three log endpoints to the inherited UnionService ones: SDK events, installs and
 * heartbeats. Each takes caller-built headers and an already-encoded body, and returns an
 * unexecuted Retrofit Call with the raw response.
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
 * The SDK log service, at <server>/sdkhblog/v1/ (its requests carry gtsecret).
 */
public interface LogService extends UnionService {

    @POST("log/sdk")
    Call<ResponseBody> sdkLog(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("log/install")
    Call<ResponseBody> installLog(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("log/heartbeat")
    Call<ResponseBody> heartbeatLog(@HeaderMap Map<String, String> headers, @Body RequestBody body);
}

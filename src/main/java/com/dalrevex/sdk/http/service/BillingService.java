package com.dalrevex.sdk.http.service;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The server's billing API: orders, purchase verification, and the deliveries of purchases made
 * without an order (pre-registration rewards, purchases made in the store).
 */
public interface BillingService extends UnionService {

    @POST("pay/order")
    Call<ResponseBody> createOrder(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("pay/verify")
    Call<ResponseBody> verifyPurchase(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("pay/pre-register")
    Call<ResponseBody> grantPreRegistration(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("pay/ooap")
    Call<ResponseBody> deliverOOAP(@HeaderMap Map<String, String> headers, @Body RequestBody body);
}

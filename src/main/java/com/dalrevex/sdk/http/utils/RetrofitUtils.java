/*
 * Creates and caches Retrofit service clients whose base URL comes from a domain prefix plus
 * either a list of API domains or a format string. setBaseUrl and setDomainFormat supply the
 * static values that generateDomain reads when a client is built. Clients are cached in apiMaps,
 * so later changes only reach services created afterwards. Each client's OkHttp chain adds sign
 * and Content-Type headers and logs bodies with two headers redacted. On an unknown host or socket
 * timeout it retries once through processRequest, which can move the host to the next domain.
 */
package com.dalrevex.sdk.http.utils;

import android.content.Context;
import android.util.Log;

import com.dalrevex.sdk.http.service.UnionService;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetrofitUtils {
   /**
    * processRequest stores each original URL it rewrites as a key mapped to true.
    */
   public static Map<String,Boolean> tempMap = new ConcurrentHashMap<>();

    /**
     * Builds a fresh OkHttp client and Retrofit instance on every call; the base URL is fixed at
     * this point from the current static domain settings.
     */
    private static <T> T createServiceByDomain(final Class<T> serviceClass, String prefixDomain, String apiVersion) {
        // retrofit请求
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.level(HttpLoggingInterceptor.Level.BODY);
        interceptor.redactHeader("authorization");
        interceptor.redactHeader("gtsecret");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(generateDomain(prefixDomain, apiVersion))
                .client(new OkHttpClient.Builder()
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request.Builder newBuilder = chain.request().newBuilder();
                                // The sign is computed from the incoming request, before sign and
                                // Content-Type are added.
                                newBuilder.addHeader("sign", SignatureFactory.generateSign(chain.request()));
                                newBuilder.addHeader("Content-Type", "application/json");

                                Response response = null;
                                // Only these two exceptions trigger a retry. The second proceed is
                                // not caught, so its failure reaches the caller. If processRequest
                                // keeps the host, the same request is simply resent.
                                try {
                                    response = chain.proceed(newBuilder.build());
                                } catch (UnknownHostException | SocketTimeoutException e) {
                                    // 切换域名
                                    response = chain.proceed(processRequest(newBuilder.build()));
                                }

                                return response;
                            }
                        })
                        .addInterceptor(interceptor)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build())
                .build();
        return retrofit.create(serviceClass);
    }

    public static List<String> apiUrlArray;
    /**
     * Index into apiUrlArray for base URLs; setBaseUrl resets it to 0.
     */
    public static int apiUrlIndex;

    public static Request processRequest(Request oRequest) {
        if (oRequest == null) {
            return oRequest;
        }

        Request.Builder newRequest = oRequest.newBuilder();

        HttpUrl url = oRequest.url();

        // Example: with list [a.com, b.com] and host api.a.com, hostArr[0] is api, so the host
        // becomes api.b.com. Path, query and scheme are kept, and the port is taken from the
        // parsed https URL (443).
        if (apiUrlArray != null
                && apiUrlArray.size() > 0
                && apiUrlIndex == 0
                && apiUrlIndex+1 < apiUrlArray.size()
                && url.host().startsWith("api")) {
            String[] hostArr = url.host().split("\\.");
            if (hostArr.length > 0) {
                tempMap.put(url.toString(),true);
                HttpUrl newUrl = HttpUrl.parse(String.format("https://%s." + apiUrlArray.get(apiUrlIndex + 1), hostArr[0]));
                newUrl = oRequest.url().newBuilder().host(newUrl.host()).port(newUrl.port()).build();
                Log.e("TAG","The new url is { "+newUrl.toString()+" }, old url is { "+oRequest.url().toString()+" }");
                return newRequest.url(newUrl).build();
            }
        }

        // In every other case an unchanged copy is returned.
        return newRequest.build();
    }

    /**
     * One client per service class; a later setService for the same class replaces it.
     */
    public static Map<Class<? extends UnionService>, UnionService> apiMaps = new HashMap<>();

    public static <T> void setService(String prefixDomain, Class<? extends UnionService> service) {
        apiMaps.put(service, createServiceByDomain(service, prefixDomain, ""));
    }

    public static <T> void setService(String prefixDomain, String apiVersion, Class<? extends UnionService> service) {
        apiMaps.put(service, createServiceByDomain(service, prefixDomain, apiVersion));
    }

    /**
     * On a cache miss the client is built with prefix api and an empty API version. Other prefixes
     * or versions need setService first. The context is not used.
     */
    public static <T extends UnionService> T getService(Context context, final Class<T> service) {
        T client = (T) apiMaps.get(service);

        if (client == null) {
            setService("api", service);
            return (T) apiMaps.get(service);
        }

        return client;
    }

    public static String domainFormat;

    private static String generateDomain(String prefixDomain, String apiVersion) {
        if (apiUrlArray != null
                && apiUrlIndex < apiUrlArray.size()
                && (prefixDomain.startsWith("apisandbox") || prefixDomain.startsWith("api"))) {
            return String.format("https://%s." + apiUrlArray.get(apiUrlIndex), prefixDomain);
        } else {
            return String.format(domainFormat, prefixDomain, apiVersion);
        }
    }

    public static void setBaseUrl(String[] apiUrl) {
        // Resetting the index to 0 also re-enables the host rewrite in processRequest.
        apiUrlArray = Arrays.asList(apiUrl);
        apiUrlIndex = 0;
    }

    public static void setDomainFormat(String format) {
        domainFormat = format;
    }
}

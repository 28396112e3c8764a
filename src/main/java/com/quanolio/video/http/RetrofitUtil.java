/*
 * Builds an ApiService on a Retrofit whose OkHttp client rewrites, retries and logs each request.
 * getInstance lazily makes the instance for the app's server, and RetrofitUtilScore reuses the
 * constructor with another base url.
 */
package com.quanolio.video.http;

import com.quanolio.video.common.ProtocolAddress;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * ApiService on the app's server (ProtocolAddress.SERVER_DOMAIN); absolute @Url calls go where
 * they point.
 */
public class RetrofitUtil {
    private static volatile RetrofitUtil instance;
    private final ApiService apiService;

    /**
     * Application interceptors run in the order they are added. The host is rewritten once per
     * call against the server list current at that moment, and then the retry loop sends the
     * request again on failure, passing each try through the logger.
     */
    RetrofitUtil(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(InterceptorUtil.replaceWithFirstServerDomain(chain.request().url().toString())).build()))
                .addInterceptor(InterceptorUtil.RetryInterceptor())
                .addInterceptor(InterceptorUtil.LogInterceptor())
                .build();
        // Retrofit uses the first converter that accepts a type, so String and primitive return
        // types get the raw body from Scalars and Gson converts the rest.
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static RetrofitUtil getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtil.class) {
                if (instance == null) {
                    instance = new RetrofitUtil(ProtocolAddress.SERVER_DOMAIN);
                }
            }
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}

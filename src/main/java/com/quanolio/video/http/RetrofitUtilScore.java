/*
 * Holds one lazily made ApiService for the score system. It is built through a separate
 * RetrofitUtil with the same client setup, so the host rewrite and the retries apply here too, and
 * RetrofitUtil's own instance is left untouched.
 */
package com.quanolio.video.http;

import com.quanolio.video.common.ProtocolAddress;

/**
 * ApiService on the score system (ProtocolAddress.DOMAIN_SCORE_SYSTEM).
 */
public class RetrofitUtilScore {
    private static volatile RetrofitUtilScore instance;
    private final ApiService apiService = new RetrofitUtil(ProtocolAddress.DOMAIN_SCORE_SYSTEM).getApiService();

    public static RetrofitUtilScore getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtilScore.class) {
                if (instance == null) {
                    instance = new RetrofitUtilScore();
                }
            }
        }
        return instance;
    }

    public ApiService getApiServiceScore() {
        return apiService;
    }
}

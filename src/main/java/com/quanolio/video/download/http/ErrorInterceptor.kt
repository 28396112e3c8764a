package com.quanolio.video.download.http

import com.quanolio.video.ad.InternetUtil
import okhttp3.Interceptor
import okhttp3.Response

class ErrorInterceptor:Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {

        val request=chain.request()

        // Offline requests fail here with a plain Exception before any network call.
        if(InternetUtil.isInternetAvalable()){
            return chain.proceed(request.newBuilder().build())
        }else{
            throw Exception()
        }

    }

}

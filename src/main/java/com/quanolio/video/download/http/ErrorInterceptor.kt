package com.quanolio.video.download.http

import com.quanolio.video.ad.InternetUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class ErrorInterceptor:Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {

        val request=chain.request()

        // Offline requests fail here with an IOException before any network call.
        if(InternetUtil.isInternetAvalable()){
            return chain.proceed(request.newBuilder().build())
        }else{
            throw IOException()
        }

    }

}

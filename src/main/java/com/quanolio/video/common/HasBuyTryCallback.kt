/*
 * Reports through callBack whether a trial purchase is allowed. On messageCode 200 it passes the
 * "data" boolean from the reply.
 */
package com.quanolio.video.common

import com.quanolio.video.http.Api

/**
 * 是否能试买权回调
 */
class HasBuyTryCallback(
    val callBack: (isvisible: Boolean) -> Unit
) : Api.CommonCallback<Any> {
    override fun onSuccess(map: Any) {

        if (200 == JU.i(map, "messageCode")) {
            callBack.invoke(JU.b(map, "data"))
        } else {
            // A non-200 reply or a request error both report true.
            callBack.invoke(true)

        }

    }

    override fun onError(errMsg: String) {
        callBack.invoke(true)
    }
}

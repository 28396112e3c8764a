/*
 * Passes the response's data field to the callback on success. On error it passes an empty string
 * instead of null.
 */
package com.quanolio.video.common

import com.quanolio.video.http.Api

class GoodDetailCallback(private val callBack: (Any?) -> Unit) : Api.CommonCallback<Any?> {

    override fun onSuccess(response: Any?) {
        callBack(JU.m(response, "data"))
    }

    override fun onError(errMsg: String?) {
        callBack("")
    }
}

/*
 * Saves the response's data string via LogicUtil.saveToken2SP on success. The callback runs on
 * both success and error, but an error saves nothing.
 */
package com.quanolio.video.common

import com.quanolio.video.http.Api

class UserTokenCallback(private val callBack: () -> Unit) : Api.CommonCallback<Any?> {

    override fun onSuccess(response: Any?) {
        LogicUtil.saveToken2SP(JU.s(response, "data"))
        callBack()
    }

    override fun onError(errMsg: String?) {
        callBack()
    }
}

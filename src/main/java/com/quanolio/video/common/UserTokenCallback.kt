package com.quanolio.video.common

import com.quanolio.video.http.Api

class UserTokenCallback(private val callBack: () -> Unit) : Api.CommonCallback<Any?> {

    override fun onSuccess(m: Any?) {
        LogicUtil.saveToken2SP(JU.s(m, "data"))
        callBack()
    }

    override fun onError(errMsg: String?) {
        callBack()
    }
}

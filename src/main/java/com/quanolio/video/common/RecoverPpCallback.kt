/*
 * Handles the PP video benefit recovery result. Only messageCode 200 shows a toast and passes
 * data.vipInfo to the callback. Any other code or a request error shows a failure toast and never
 * invokes the callback.
 */
package com.quanolio.video.common

import com.quanolio.video.http.Api

class RecoverPpCallback(private val callBack: (Any?) -> Unit) : Api.CommonCallback<Any?> {

    override fun onSuccess(response: Any?) {
        if (200 == JU.i(response, "messageCode")) {
            LogicUtil.showToastShort("已成功恢复PP视频权益")
            callBack(JU.m(JU.m(response, "data"), "vipInfo"))
        } else {
            LogicUtil.showToastShort("恢复PP视频权益失败，请稍后重试")
        }
    }

    override fun onError(errMsg: String) {
        LogicUtil.showToastShort("恢复PP视频权益失败，请稍后重试")
    }
}

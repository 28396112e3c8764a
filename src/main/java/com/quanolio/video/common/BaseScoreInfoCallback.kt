/*
 * Passes a successful base score response to the lambda. On error with attempts left, it calls
 * LogicUtil.loadBaseScoreInfo again with retryTime minus one and the same lambda. Once retryTime
 * reaches zero, it delivers null.
 */
package com.quanolio.video.common

import com.quanolio.video.http.Api

class BaseScoreInfoCallback(
    private val callBack: (Any?) -> Unit,
    private val retryTime: Int
) : Api.CommonCallback<Any?> {

    override fun onSuccess(response: Any?) {
        callBack(response)
    }

    override fun onError(errMsg: String) {
        if (retryTime > 0) {
            LogicUtil.loadBaseScoreInfo(retryTime - 1, callBack)
        } else {
            callBack(null)
        }
    }
}

/*
 * Turns the result of an entitlement request into a toast and a callback. retryStatus is always
 * passed as false. reLoadStatus is true only when messageCode is 200. A failed request is treated
 * the same as a non-200 reply.
 */
package com.quanolio.video.common

import com.quanolio.video.base.BaseActivity
import com.quanolio.video.http.Api
import com.quanolio.video.manager.PreferenceManager

/**
 * 权益领取回调
 */
class EquityReceiveCallback(val activity: BaseActivity?, val callBack: (retryStatus: Boolean, reLoadStatus: Boolean) -> Unit) :
    Api.CommonCallback<Any> {
    override fun onSuccess(map: Any) {
        if (200 == JU.i(map, "messageCode")) {

            // Once the entitlement is granted, the stored USER_PAYED_INFO value is cleared to an
            // empty string.
            PreferenceManager.getInstance().putString("USER_PAYED_INFO", "")
            activity?.showToastLong("权益下发成功")

            callBack.invoke(false, true)

        } else {
            activity?.showToastLong("订单支付成功，待权益下发")
            callBack.invoke(false, false)
        }

    }

    override fun onError(errMsg: String) {
        activity?.showToastLong("订单支付成功，待权益下发")

        callBack.invoke(false, false)
    }

}

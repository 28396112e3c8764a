package com.quanolio.video.common

import com.blankj.utilcode.util.NetworkUtils
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.http.RecycleObserver

class OutNetIpObserver(
    private val callback: (String) -> Unit,
    private val activity: BaseActivity?
) : RecycleObserver<String>() {

    override fun onNext(t: String) {
        callback(t)
        activity?.hideLoading()
        super.onNext(t)
    }

    // Falls back to the local IPv4 address when the outer IP cannot be fetched
    override fun onError(e: Throwable) {
        callback(NetworkUtils.getIPAddress(true))
        activity?.hideLoading()
        super.onError(e)
    }
}

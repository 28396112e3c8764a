/*
 * Shows the DJX SDK's drama feed widget inside this fragment's container once the SDK has started.
 * It loads the widget at once if startup has already succeeded, and otherwise starts the SDK and
 * announces the result on the Bus. The widget's fragment is added as a child, and this fragment
 * passes its lifecycle and visibility changes on to it.
 */
package com.bytedance.djxdemo.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ConvertUtils
import com.bytedance.djxdemo.R
import com.bytedance.djxdemo.bus.Bus
import com.bytedance.djxdemo.bus.BusEvent
import com.bytedance.djxdemo.bus.event.DJXStartEvent
import com.bytedance.djxdemo.utils.DJXHolder
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget

class MyDramaDrawFragment: Fragment() {

    private var djxWidget: IDJXWidget? = null

    /**
     * Only a successful start loads the widget, so a failed start leaves the container empty.
     */
    private val listener: (BusEvent) -> Unit = { event ->
        if (event is DJXStartEvent && event.isSuccess) {
            init()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_main_drama, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mFlContainer = view.findViewById<ViewGroup>(R.id.fl_container)
        // The negative bottom padding of one dp lets the content run one dp past the container's
        // lower edge.
        mFlContainer.setPadding(0, 0, 0, -1 * ConvertUtils.dp2px(1f))

        // The listener is registered before startup is requested, so the event sent from the start
        // callback is not missed.
        Bus.getInstance().addListener(listener)
        if (DJXSdk.isStartSuccess()) {
            init()
        } else {
            DJXHolder.start { isSuccess ->
                Log.i("dramasdk", "sendEvent $isSuccess")
                Bus.getInstance().sendEvent(DJXStartEvent(isSuccess))
            }
        }
    }

    private fun init() {
        DJXSdk.service()
        djxWidget = DJXHolder.loadDramaDraw(null, null, null)
        // Gives the new widget fragment the visibility hint already set on this fragment.
        djxWidget?.fragment?.userVisibleHint = userVisibleHint
        djxWidget?.let {
            val ft = childFragmentManager.beginTransaction()
            ft.replace(R.id.fl_container, it.fragment)
            // The commit runs synchronously and tolerates saved state, because init can run later
            // from the bus callback.
            ft.commitNowAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        djxWidget?.fragment?.onResume()
    }

    override fun onPause() {
        super.onPause()
        djxWidget?.fragment?.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        djxWidget?.fragment?.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        djxWidget?.fragment?.userVisibleHint = isVisibleToUser
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(listener)
    }

}

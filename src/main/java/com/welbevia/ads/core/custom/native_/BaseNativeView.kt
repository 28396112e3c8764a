package com.welbevia.ads.core.custom.native_

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener

/** Draws one native ad object of a provider into a container. */
abstract class BaseNativeView {
    open fun showNative(activity: Activity, adProviderType: String, adObject: Any, container: ViewGroup, listener: NativeViewListener?) {}
}

/** Gives, per provider type, the view that draws this template's native ad. */
abstract class BaseNativeTemplate {
    abstract fun getNativeView(adProviderType: String): BaseNativeView?
}

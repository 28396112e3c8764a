package com.welbevia.ads.core.custom.splashSkip

import android.content.Context
import android.view.View
import android.view.ViewGroup

/** A custom skip button for splash ads, told the seconds left. */
abstract class BaseSplashSkipView {
    abstract fun onCreateSkipView(context: Context): View
    abstract fun handleTime(second: Int)
    abstract fun getLayoutParams(): ViewGroup.LayoutParams
}

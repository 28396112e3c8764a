package com.welbevia.ads.core

import android.content.Context
import android.widget.ImageView
import com.welbevia.ads.core.listener.AllAdListener

/**
 * The ad-aggregation core: the registered providers, the dispatch type and weights of each ad
 * position, and the settings every helper reads.
 */
object TogetherAd {
    /** provider type -> provider class name, filled by each SDK's init */
    val mProviders = LinkedHashMap<String, String>()
    val mDispatchTypeMap = HashMap<String, DispatchType>()
    @get:JvmName("publicProviderRatioMap")
    var publicProviderRatio = LinkedHashMap<String, Int>()
    var mImageLoader: ImageLoader? = null
    var allAdListener: AllAdListener? = null
    var failedSwitchEnable = false
    var maxFetchDelay = 0L
    var printLogEnable = false

    fun interface ImageLoader {
        fun loadImage(context: Context, imageView: ImageView, imgUrl: String)
    }

    fun addProvider(providerType: String, className: String) {
        mProviders[providerType] = className
    }

    /** the weights of every registered provider, for positions without their own */
    fun getPublicProviderRatio() = publicProviderRatio

    fun setCustomImageLoader(imageLoader: ImageLoader) {
        mImageLoader = imageLoader
    }
}

/*
 * Picks the pre-movie native ad view for an ad provider type and keeps the last one built, so
 * cancel() can later stop its countdown timer. Every view shares the close callback, which gets
 * the provider type when the ad is dismissed.
 */
package com.welbevia.extend.ad.native_.premovie

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType

class NativeTemplatePreMovie @JvmOverloads constructor(
    private val mOnClose: ((type: String) -> Unit)? = null
) : BaseNativeTemplate() {

    private var mLastNativeView: BaseNativeView? = null
    /**
     * Builds a new view on each call and replaces mLastNativeView; any type other than the GDT,
     * GROMORE or TOPON strings throws instead of returning.
     */
    override fun getNativeView(adProviderType: String): BaseNativeView {
        mLastNativeView = when (adProviderType) {
            AdProviderType.GDT.type -> {
                NativeViewPreMovieGdt(mOnClose)
            }
            AdProviderType.GROMORE.type -> {
                NativeViewPreMovieGromore(mOnClose)
            }
            AdProviderType.TOPON.type -> {
                NativeViewPreMovieTopon(mOnClose)
            }
            else -> {
                throw Exception("模板配置错误")
            }
        }
        return mLastNativeView!!
    }

    /**
     * Stops only the latest view's timer, and does nothing before getNativeView has run.
     */
    fun cancel() {
        mLastNativeView
            ?.takeIf { it is NativeViewPreMovieGdt }
            ?.let { (it as NativeViewPreMovieGdt).cancel() }
            ?: kotlin.run {
                mLastNativeView
                    ?.takeIf { it is NativeViewPreMovieGromore }
                    ?.let { (it as NativeViewPreMovieGromore).cancel() }
                ?: kotlin.run {
                    mLastNativeView
                        ?.takeIf { it is NativeViewPreMovieTopon }
                        ?.let { (it as NativeViewPreMovieTopon).cancel() }
                }
            }
    }
}

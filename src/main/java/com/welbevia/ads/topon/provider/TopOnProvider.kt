package com.welbevia.ads.topon.provider

import com.welbevia.ads.core.custom.splashSkip.BaseSplashSkipView

/** The TopOn provider, with the settings its ad kinds read. */
class TopOnProvider : TopOnProviderSplash() {

    object Native {
        var imageAcceptedSizeWidth = 1080
        var imageAcceptedSizeHeight = 607
    }

    object Splash {
        var customSkipView: BaseSplashSkipView? = null
        var imageAcceptedSizeWidth = 1080
        var imageAcceptedSizeHeight = 1920
        var maxFetchDelay = 8000
        /** The first-start ad source config: the TopOn stand-in has no strategy cache to seed. */
        fun setDefaultAdConfig(config: String) {
        }
    }
}

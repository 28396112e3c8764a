package com.welbevia.ads.topon.provider

import com.welbevia.ads.core.provider.BaseAdProvider

/** The TopOn chain's base: TopOn offers splash, reward and native ads; the other kinds fail over. */
abstract class TopOnProviderInter : BaseAdProvider()

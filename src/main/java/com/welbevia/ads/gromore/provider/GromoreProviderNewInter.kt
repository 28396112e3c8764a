package com.welbevia.ads.gromore.provider

/**
 * The GroMore chain's link to its full-video provider: GroMoreProviderNative and everything above
 * it get full-screen video from GroMoreProviderFullVideo; (new) interstitials are not offered.
 */
abstract class GromoreProviderNewInter : GroMoreProviderFullVideo()

/*
 * Named type values. AdConfigUtil stores type strings as given, without matching them against
 * these.
 */
package com.welbevia.extend.ad.bean

enum class AdConfigType(val type: String) {
    Splash("splash"),
    Interstitial("interstitial"),
    NewInterstitial("newInterstitial"),
    Video("video"),
    Excitation("excitation"),
    Native("native"),
    Banner("banner")
}

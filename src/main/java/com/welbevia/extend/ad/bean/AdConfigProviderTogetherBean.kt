/*
 * Per-provider entries for one position. prepareAdConfig reads topon, gm, gdt, then ks.
 */
package com.welbevia.extend.ad.bean

data class AdConfigProviderTogetherBean(
    val gdt: AdConfigProviderBean?,
    val ks: AdConfigProviderBean?,
    val gm: AdConfigProviderBean?,
    val mg: AdConfigProviderBean?,

    val topon: AdConfigProviderBean
)

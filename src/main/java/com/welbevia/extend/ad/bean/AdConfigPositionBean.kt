/*
 * One position's config. A null ads makes prepareAdConfig return an empty map.
 */
package com.welbevia.extend.ad.bean

data class AdConfigPositionBean(
    val dispatch: String?,
    val ads: AdConfigProviderTogetherBean?
)

/*
 * Holds a fixed set of configuration values as one immutable record. Nearly every entry is a
 * String, SERVERTIME is an Int, and ANALYSIS and WEBSITENAMES are lists of Gson JsonObject, kept
 * as raw JSON for readers to pick apart.
 */
package com.quanolio.video.entity

import com.google.gson.JsonObject

/**
 * As a data class, two instances are equal when every field matches. Since all properties are
 * read-only vals, a change needs copy().
 */
data class ConfigBean(
        val ALIYUNOSSDOMAIN: String,
        val ANALYSIS: List<JsonObject>,
        val APPLETSVIDEODISABLE: String,
        val BROWSENUMDISABLE: String,
        val COMMENTDISABLE: String,
        val COOPERATIONWEBSITEIDS: String,
        val DECAYCOEFFICIENT: String,
        val DISABLEEXCERPT: String,
        val DISABLEOPENSEARCH: String,
        val DISABLESEARCH: String,
        val ESCOOPERATIONVIDEOJSON: String,
        val ESHOST: String,
        val ESINDEXNAME: String,
        val ESRECOMMENDMERGESOURCEJSON: String,
        val ESSOURCEJSON: String,
        val ESVIDEOJSON: String,
        val ESVIDEOJSONV2: String,
        val FILEINTERVIEWPATH: String,
        val FILEUPLOADDOMAIN: String,
        val FILEUPLOADSAVEPATH: String,
        val LOGSYSTEMDOMIAN: String,
        val SELFOSSDOMAIN: String,
        val getDisableCity:String,
        val SERVERTIME: Int,
        val TEMPORARY: String,
        val WEBSITENAMES: List<JsonObject>,
        val XCLIVE: String
)

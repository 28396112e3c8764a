/*
 * Dispatch strings that AdConfigUtil maps to Priority or Random dispatch.
 */
package com.welbevia.extend.ad.bean

enum class AdConfigDispatch(val type: String) {
    Priority("priority"),
    Proportion("proportion")
}

/*
 * Named model values. AdConfigUtil stores model strings unchecked.
 */
package com.welbevia.extend.ad.bean

enum class AdConfigMode(val type: String){
    Render("render"),
    Template("template")
}

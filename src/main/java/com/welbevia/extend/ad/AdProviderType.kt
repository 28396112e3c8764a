/*
 * Provider keys. AdConfigUtil uses four of them as its boost map keys.
 */
package com.welbevia.extend.ad

enum class AdProviderType(val type:String) {
    GDT("gdt"),
    FS("fs"),
    Mintegral("mintegral"),
    KS("ks"),
    NO("no"),
    GROMORE("gm"),
    TOPON("topon")
}

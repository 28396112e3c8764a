package com.welbevia.ads.core

/** How an ad position picks its provider: the highest weight first, or at random by weight. */
enum class DispatchType {
    Priority, Random
}

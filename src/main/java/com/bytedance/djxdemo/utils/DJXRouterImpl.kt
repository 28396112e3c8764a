/*
 * An IDJXRouter implementation that declares no members of its own.
 */
package com.bytedance.djxdemo.utils

import com.bytedance.sdk.djx.IDJXRouter

class DJXRouterImpl : IDJXRouter

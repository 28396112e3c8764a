/*
 * Listener for getNativeExpressAdList; it adds nothing to BaseListener.
 */
package com.welbevia.ads.core.listener;

public interface NativeExpressListener extends BaseListener {}

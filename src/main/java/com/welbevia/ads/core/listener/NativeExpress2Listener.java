/*
 * Listener for getNativeExpress2AdList; it adds nothing to BaseListener.
 */
package com.welbevia.ads.core.listener;

public interface NativeExpress2Listener extends BaseListener {}

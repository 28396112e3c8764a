/*
 * Banner ads use just BaseListener's request and failure callbacks.
 */
package com.welbevia.ads.core.listener;

public interface BannerListener extends BaseListener {}

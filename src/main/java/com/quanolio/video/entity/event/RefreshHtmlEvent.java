/*
 * An empty class whose instances carry no data beyond their type.
 */
package com.quanolio.video.entity.event;

public class RefreshHtmlEvent {
}

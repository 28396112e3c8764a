// Stand-in for the TopOn download-confirm info.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}

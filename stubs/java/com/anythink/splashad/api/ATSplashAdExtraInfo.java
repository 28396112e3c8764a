// Stand-in for the TopOn splash dismiss info.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}

// Stand-in for the TopOn native ad; no ad ever loads, so no instance exists.
package com.anythink.nativead.api;

public interface NativeAd {
    Material getAdMaterial();
    void setNativeEventListener(ATNativeEventExListener listener);
    void onResume();
    void onPause();
    void destory();

    interface Material {
        String getAdType();
    }
}

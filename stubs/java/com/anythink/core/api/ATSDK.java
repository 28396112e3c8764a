// Stand-in for the TopOn SDK entry (no ad strategy is fetched or read).
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static void setLocalStrategyAssetPath(Context context, String path) { }
}

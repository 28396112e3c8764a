// Stand-in for the BeiZi ad SDK core: init succeeds, nothing is set up.
package com.beizi.ad;

import android.content.Context;

public class BeiZi {
    public static void init(Context context, String appId) { }
}

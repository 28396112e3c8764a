/*
 * Converts dp to whole pixels, rounding to the nearest: 10 dp at density 1.5 gives 15.
 */
package com.quanolio.video.happy;

import android.content.Context;

public class ResourceUtils {
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

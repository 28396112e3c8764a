package com.bytedance.djxdemo.utils;

/**
 * The demo's GlideUtil copy uses the app's rounded-corner transformation.
 */
public class GlideRoundTransform extends com.quanolio.video.common.GlideRoundTransform {
    public GlideRoundTransform(int dpRadius) {
        super(dpRadius);
    }
}

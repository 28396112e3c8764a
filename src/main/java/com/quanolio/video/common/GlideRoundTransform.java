package com.quanolio.video.common;

/**
 * Glide transformation: center crop with all four corners rounded by dpRadius.
 */
public class GlideRoundTransform extends CornerTransformation {
    public GlideRoundTransform(int dpRadius) {
        super(dpRadius, 0, 0, 0);
    }
}

package com.quanolio.video.common;

import android.net.Uri;

import com.quanolio.video.entity.VideoPlayBean;

public class VideoUtils {
    /**
     * Category 3 is a movie, 7 and 26 are variety shows and documentaries, the rest are series.
     */
    public static int judgeVideoType(int categoryId) {
        if (categoryId == VideoPlayBean.VIDEO_MOVIE) {
            return Constant.TYPE_MOVIE;
        }
        if (categoryId == VideoPlayBean.VIDEO_VARITY || categoryId == VideoPlayBean.VIDEO_RECORD) {
            return Constant.TYPE_VARIETY_RECORD;
        }
        return Constant.TYPE_TELEPLAY;
    }

    /**
     * "scheme://host[:port]" of the url.
     */
    public static String getDomainForUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }
}

/*
 * Results sit under data as one VideoPlayBean list per category. Gson fills each list from the key
 * in its annotation, and any list the reply lacks is left null.
 */
package com.quanolio.video.entity.search;

import com.google.gson.annotations.SerializedName;
import com.quanolio.video.entity.VideoPlayBean;

import java.util.List;

/**
 * Video results by category; each field's @SerializedName is the category id the code matches.
 */
public class VideoSearchBean {
    public DataBean data;

    public static class DataBean {
        @SerializedName("2")
        public List<VideoPlayBean> tvList;
        @SerializedName("3")
        public List<VideoPlayBean> movieList;
        @SerializedName("6")
        public List<VideoPlayBean> cartoonList;
        @SerializedName("7")
        public List<VideoPlayBean> showsList;
        /**
         * Keys 25 and 26 have no ranking page in FindFragment, which uses only 2, 3, 6 and 7.
         */
        @SerializedName("25")
        public List<VideoPlayBean> childList;
        @SerializedName("26")
        public List<VideoPlayBean> recordList;
    }
}

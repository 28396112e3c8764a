/*
 * Describes one index module through its id, name, layout, template id, rank, source type,
 * more-page type, request URL and conditions string. Constants list the source type codes 0 to 4
 * and the fixed module ids.
 */
package com.quanolio.video.entity.index;

public class IndexModelList {

    /**
     * Codes for the source field. That field is a plain int, so nothing in this class limits it to
     * these five values.
     */
    public static final int SOURCE_TYPE_INLAY = 0;
    public static final int SOURCE_TYPE_CONFIG = 1;
    public static final int SOURCE_TYPE_DEFINE = 2;
    public static final int SOURCE_TYPE_AD = 3;
    public static final int SOURCE_TYPE_PROVIDER = 4;

    /**
     * Fixed module ids, most between 314 and 328, with 413 for the category module. They are
     * compared against the int id field.
     */
    public static final int MODEL_TYPE_ALBUM_ID = 318;
    public static final int MODEL_TYPE_LIVE_HOT_ID = 314;
    public static final int MODEL_TYPE_WEEK_ID = 317;
    public static final int MODEL_TYPE_SHORT_ENTERTAINMENT_ID = 320;
    public static final int MODEL_TYPE_SHORT_FILMS_ID = 321;
    public static final int MODEL_TYPE_SHORT_FUNNY_ID = 319;
    public static final int MODEL_TYPE_SHORT_RECOMMEND_ID = 322;
    public static final int MODEL_TYPE_MOVIE_CATE_ID = 323;
    public static final int MODEL_TYPE_TELEPLAY_CATE_ID = 324;
    public static final int MODEL_TYPE_VARIETY_CATE_ID = 325;
    public static final int MODEL_TYPE_CARTOON_CATE_ID = 326;
    public static final int MODEL_TYPE_CHILDREN_CATE_ID = 327;
    public static final int MODEL_TYPE_RECORD_CATE_ID = 328;
    public static final int MODEL_TYPE_CATEGORY_ID = 413;

    /**
     * The VIP user info id sits far outside the range of the module ids above.
     */
    public static final int MODEL_TYPE_VIP_USER_INFO = 2650;


    public int id;

    public String name;

    public int layout;

    public int templetId;

    public String conditions;

    public int rank;

    /**
     * Expected to hold one of the SOURCE_TYPE constants.
     */
    public int source;/*资源类型 */

    public int changeTime;

    /**
     * 跳转更多页面的类型
     */
    public int moreType;

    public String requrl;
}

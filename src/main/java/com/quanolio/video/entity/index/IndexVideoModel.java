/*
 * Describes one index video entry by its type, ids, display text, image, episode counts, score and
 * rank. compareTo sorts entries in ascending rank order.
 */
package com.quanolio.video.entity.index;

public class IndexVideoModel implements Comparable<IndexVideoModel> {

    /**
     * Codes for itemType. The field is a plain int, so any value fits.
     */
    public static final int TYPE_LONG = 0;
    public static final int TYPE_SHORT = 1;
    public static final int TYPE_ALUMB = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_AD = 4;
    public static final int TYPE_WEB = 5;

    public int itemType;

    /**
     * 数据ID
     */
    public int id;

    /**
     * 要读取的对应资源ID
     */
    public String content;

    /**
     * 所显示数据名称
     */
    public String name;

    /**
     * 图片
     */
    public String image;

    /**
     * 一级类型
     */
    public int modelId;

    /**
     * 二级类型
     */
    public int categoryId;

    /**
     * '简介'
     */
    public String intro;

    /**
     * '剧集最新数量'
     */
    public String updateNumber;

    /**
     * '剧集总数量'
     */
    public String totalNumber;


    /**
     * 资源id数组
     */
    public String sourceIdFlagArray;

    /**
     * ‘评分’
     */
    public double score;

    /**
     * '排序'
     */
    public int rank;

    /**
     * Returns rank minus o.rank, so lower ranks sort first: for ranks 2 and 7 the result is -5.
     * Equal ranks return 0 and compare as equal.
     */
    @Override
    public int compareTo(IndexVideoModel o) {
        int diff = rank - o.rank;
        if (diff != 0) {
            return diff;
        }
        return 0;
    }
}

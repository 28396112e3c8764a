/*
 * Describes a top title tab with an id, name, three color strings and a template type. compareTo
 * orders tabs by the private rank field.
 */
package com.quanolio.video.entity.index;

public class IndexTopTitle implements Comparable<IndexTopTitle> {

    public static final int ALBUM_PAGE_ID = 64;
    public static final int FUNNY_PAGE_ID = 65;
    public static final int ENTERTAINMENT_PAGE_ID = 66;
    public static final int FILMS_PAGE_ID = 67;

    public static final int TEMPLET_TYPE_DEFINE = 0 ; //用户自己定义
    public static final int TEMPLET_TYPE_USER = 1 ;

    public int id;

    /**
     * 模块名称
     */
    public String name;

    /**
     * 模块排序
     */
    private int rank;

    public String color;

    public String clicked_color;

    public String onColor;

    public int templateType; //是 默认模版还是用户自定义的



    /**
     * Computes o.rank minus rank and returns its negation, so the result equals rank minus o.rank
     * and sorts in ascending rank. For ranks 3 and 5, diff is 2 and the result is -2, so 3 sorts
     * first.
     */
    @Override
    public int compareTo(IndexTopTitle o) {
        int diff = o.rank - rank;
        if (diff != 0) {
            return -diff;
        }
        return 0;
    }
}

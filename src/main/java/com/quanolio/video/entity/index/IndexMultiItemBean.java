/*
 * Pairs an index module description with a wildcard-typed content list and an item type.
 * getItemType returns that type so a multi-type adapter can pick one layout per module, and the
 * constants name the layout kinds.
 */
package com.quanolio.video.entity.index;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class IndexMultiItemBean implements MultiItemEntity {

    /**
     * Type codes cover 0 to 9, 11 to 14, 16 to 19 and 34 to 36. A new type must not reuse an
     * existing value, or two layouts would share one code.
     */
    public static final int TYPE_TWO_X_TWO = 0;
    public static final int TYPE_TWO_X_THREE = 1;
    public static final int TYPE_TWO_X_TWO_DES = 2;
    public static final int TYPE_TWO_X_THREE_DES = 3;
    public static final int TYPE_THREE_X_TWO = 4;
    public static final int TYPE_THREE_X_THREE = 5;
    public static final int TYPE_ONE_AND_TWO_X_TWO = 6;
    public static final int TYPE_ONE_AND_N = 7;
    public static final int TYPE_THREE_X_N = 8;
    public static final int TYPE_INDEX_WEEK_HOT = 9;
    public static final int TYPE_INDEX_ALBUM = 11;
    public static final int TYPE_INDEX_LIST = 12;
    public static final int TYPE_INDEX_CATEGORY = 13;
    public static final int TYPE_RECOMMEND_CATEGORY = 14;

    public static final int TYPE_AD = 16;
    public static final int TYPE_AD_GDT = 17;
    public static final int TYPE_AD_CSJ = 18;

    public static final int TYPE_ONE_ROW_FLLOW = 19;

    public static final int TYPE_INDEX_BILIBILI = 36; //跳转到哔哩哔哩的

    public static final int TYPE_VIP_USER_INFO = 34;

    public static final int TYPE_ONE_AND_THREE_X_TWO = 35 ;


    public int itemType;

    public IndexModelList indexModelList;

    /**
     * Because the list is List<?>, readers must cast each element to the type their layout
     * expects.
     */
    public List<?> content;

    @Override
    public int getItemType() {
        return itemType;
    }

}

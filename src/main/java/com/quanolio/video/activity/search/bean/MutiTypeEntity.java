/*
 * Multi-type list entity whose item type is 0 until setItem_type changes it.
 */
package com.quanolio.video.activity.search.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MutiTypeEntity implements MultiItemEntity {

    private int item_type = 0;

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    @Override
    public int getItemType() {
        return item_type;
    }
}

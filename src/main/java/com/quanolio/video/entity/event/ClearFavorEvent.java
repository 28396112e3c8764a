/*
 * Holds a list of ShortVideoEntity items and an all flag behind getters and setters. Until a
 * setter runs, the list is null and the flag is false.
 */
package com.quanolio.video.entity.event;

import com.quanolio.video.entity.ShortVideoEntity;

import java.util.List;

public class ClearFavorEvent {
    private List<ShortVideoEntity> mList;
    private boolean mIsAll = false;

    public List<ShortVideoEntity> getList() {
        return mList;
    }

    public void setList(List<ShortVideoEntity> list) {
        this.mList = list;
    }

    public boolean isAll() {
        return mIsAll;
    }

    public void setIsAll(boolean isAll) {
        this.mIsAll = isAll;
    }
}

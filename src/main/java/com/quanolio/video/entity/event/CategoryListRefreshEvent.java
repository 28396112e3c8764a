/*
 * Wraps a SparseArray of PagerTitle values, keyed by int, in one public field set by the
 * constructor.
 */
package com.quanolio.video.entity.event;

import android.util.SparseArray;

import com.quanolio.video.entity.PagerTitle;

public class CategoryListRefreshEvent {

    public SparseArray<PagerTitle> titleSparseArray;

    public CategoryListRefreshEvent(SparseArray<PagerTitle> titleSparseArray) {
        this.titleSparseArray = titleSparseArray;
    }
}

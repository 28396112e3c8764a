/*
 * Lays out spacing for a grid or linear RecyclerView. Items are separated by mSpace, outer edges
 * get mEdgeSpace, and last-row items can take lastLineSpace extra at the bottom. getItemOffsets
 * skips headItemCount leading header items, reads the span count, decides whether the item is in
 * the last row, and passes the result to setGridOffset or setLinearOffset by layout manager type.
 * A StaggeredGridLayoutManager fits neither branch, so its items keep a zero rect.
 */
package com.quanolio.video.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class QuickRecommendItemDecoration extends RecyclerView.ItemDecoration {
    protected int mSpace;
    protected int mEdgeSpace;

    /**
     * Count of leading adapter items treated as headers; the remaining items are numbered from 0
     * after them.
     */
    protected int headItemCount;
    /**
     * Enables the lastLineSpace bonus; the three-argument constructor leaves this false and
     * lastLineSpace 0.
     */
    protected boolean lastAditional;
    protected int lastLineSpace;

    public QuickRecommendItemDecoration(int space, int edgeSpace, int headItemCount, boolean lastAditional, int lastLineSpace) {
        this.headItemCount = headItemCount;
        this.mSpace = space;
        this.mEdgeSpace = edgeSpace;
        this.lastAditional = lastAditional;
        this.lastLineSpace = lastLineSpace;
    }

    public QuickRecommendItemDecoration(int space, int edgeSpace, int headItemCount) {
        this.headItemCount = headItemCount;
        this.mSpace = space;
        this.mEdgeSpace = edgeSpace;

    }


    /**
     * 根据LayoutManager获取spanCount
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        // For a plain LinearLayoutManager this stays -1, but only the grid paths of isLastRaw and
        // setGridOffset read it.
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // Adapter positions include headers, so after this shift headers are negative and the
        // first real item is 0.
        int childPosition = parent.getChildAdapterPosition(view) - headItemCount;

        // This total excludes headers, like childPosition.
        int childCount = parent.getAdapter().getItemCount() - headItemCount;
        // 列数
        int spanCount = getSpanCount(parent);
        // 是否最后一行
        boolean isLastRow = isLastRaw(parent, childPosition, spanCount, childCount);
        // Header positions are skipped. outRect arrives zeroed from RecyclerView, so those
        // items get no inset.
        if (headItemCount != 0 && childPosition < 0) {
            // 头部条目不设置间距
        } else if (layoutManager != null) {
            // Since GridLayoutManager is a LinearLayoutManager subclass, this test has to come
            // first or grids would fall into the linear branch.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gManager = (GridLayoutManager) layoutManager;
                int orientation = gManager.getOrientation();
                setGridOffset(orientation, spanCount, outRect, childPosition, childCount, isLastRow);
            } else if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager)
                        .getOrientation();
                setLinearOffset(orientation, outRect, childPosition,
                        childCount, isLastRow);
            }
        }
    }

    private void setGridOffset(int orientation, int spanCount,
                               Rect outRect, int childPosition, int childCount,
                               boolean isLastRow) {
        // 每个ItemView占的位置
        float sizePerPosition = (float) (mSpace * (spanCount - 1) + mEdgeSpace * 2) / spanCount;

        // 第posPosition列
        int posPosition = childPosition % spanCount;
        // sizePerPosition spreads all gaps plus both edges evenly over the columns, and each
        // item's two cross-axis insets add up to it so the columns keep equal width. posPosition
        // is the column and posRaw the row.
        int posRaw = childPosition / spanCount;

        // left 值
        float leftSize = 0;
        // Top 值
        float topSize = 0;
        // Right 值
        float rightSize = 0;
        // Bottom 值
        float bottomSize = 0;

        if (orientation == GridLayoutManager.VERTICAL) {
            if (mEdgeSpace == 0) {//没有边距的水平和垂直间距相等
                // For 4 columns, mSpace 12 and no edge, sizePerPosition is 9. The lefts are 0, 3,
                // 6, 9 and the rights 9, 6, 3, 0, so neighbouring sides add up to 12.
                leftSize = (float) posPosition * sizePerPosition / (spanCount - 1);  //(位置 * 第1位置开始的偏移量) / (列数 - 1)
                rightSize = sizePerPosition - leftSize;
            } else {//存在边距的水平间距相等
                // Starting from mEdgeSpace, the left inset drops evenly per column to 0. With
                // mSpace 8, edge 16 and 2 columns, sizePerPosition is 20, so the left/right pairs
                // are 16/4 and 0/20, giving a 20 px outer margin on each side and an 8 px gap
                // between.
                leftSize = spanCount == 1 ? mEdgeSpace : (float) posPosition * (sizePerPosition - mEdgeSpace * 2) / (spanCount - 1) + mEdgeSpace;
                rightSize = sizePerPosition - leftSize;
            }
            // Rows are spaced as the linear list spaces items: the outer edge before the first
            // and after the last, mSpace between.
            topSize = posRaw == 0 ? mEdgeSpace : 0;
            bottomSize = isLastRow ? mEdgeSpace : mSpace;

        } else {
            if (mEdgeSpace == 0) {//没有边距的水平和垂直间距相等
                topSize = (float) posPosition * sizePerPosition / (spanCount - 1);
                bottomSize = sizePerPosition - topSize;
            } else {//存在边距的水平间距相等
                topSize = spanCount == 1 ? mEdgeSpace : (float) posPosition * (sizePerPosition - mEdgeSpace * 2) / (spanCount - 1) + mEdgeSpace;
                bottomSize = sizePerPosition - topSize;
            }
        }
        // This step follows both orientations, so horizontal grids get the extra bottom space too.
        if (isLastRow && lastAditional) {//最后一行
            bottomSize += lastLineSpace;
        }
        // Truncation drops fractions, e.g. 6.67 becomes 6.
        outRect.set((int) leftSize, (int) topSize, (int) rightSize, (int) bottomSize);
    }

    private void setLinearOffset(int orientation, Rect outRect, int childPosition, int childCount, boolean isLastRow) {
        int lastSpace = 0;
        if (isLastRow && lastAditional) {//最后一行
            lastSpace = lastLineSpace;
        }
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // A one-item list hits this branch first, getting the leading edge and mSpace rather
            // than the trailing edge.
            if (childPosition == 0) {
                outRect.set(mEdgeSpace, 0, mSpace, lastSpace);
            } else if (childPosition == childCount - 1) {
                outRect.set(0, 0, mEdgeSpace, lastSpace);
            } else {
                outRect.set(0, 0, mSpace, lastSpace);
            }
        } else {
            if (childPosition == 0) {
                outRect.set(0, mEdgeSpace, 0, mSpace + lastSpace);
            } else if (childPosition == childCount - 1) {
                outRect.set(0, 0, 0, mEdgeSpace + lastSpace);
            } else {
                outRect.set(0, 0, 0, mSpace + lastSpace);
            }
        }
    }

    /**
     * Grid case: with 7 items in 3 columns the remainder is 1 and only position 6 is last; with 6
     * items it divides evenly and positions 3 to 5 are last. Rows come from positions alone.
     */
    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int remainder = childCount % spanCount;
            if (pos >= (remainder == 0 ? childCount - spanCount : childCount - remainder)) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            //如果是瀑布流需要判断方向
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            //瀑布流垂直方向
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= childCount - childCount % spanCount) {
                    return true;
                }
            } else if ((pos + 1) % spanCount == 0) {
                // Horizontal staggered grids treat each position ending a group of spanCount as
                // last, e.g. 1, 3 and 5 with 2 spans.
                return true;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            // Linear lists mark only the final non-header item as last.
            if ((pos + 1) == childCount) {
                return true;
            }
        }
        return false;
    }

}

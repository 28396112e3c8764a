/*
 * Computes spacing for a grid or linear RecyclerView: mSpace between items, mEdgeSpace at the
 * outer edges, and optionally lastLineSpace extra below the last row. getItemOffsets shifts each
 * position past headItemCount header items, finds the span count and whether the item is on the
 * last row, and then hands off to setGridOffset or setLinearOffset by layout manager type. A
 * StaggeredGridLayoutManager matches neither branch, so its items keep a zero rect.
 */
package com.quanolio.video.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class IndexGridItemDecoration extends RecyclerView.ItemDecoration {
    protected int mSpace;
    protected int mEdgeSpace;

    protected int headItemCount;
    /**
     * When true, lastLineSpace is added to the bottom inset of last-row items; the three-argument
     * constructor leaves it false.
     */
    protected boolean lastAditional;
    protected int lastLineSpace;

    public IndexGridItemDecoration(int space, int edgeSpace, int headItemCount, boolean lastAditional, int lastLineSpace) {
        this.headItemCount = headItemCount;
        this.mSpace = space;
        this.mEdgeSpace = edgeSpace;
        this.lastAditional = lastAditional;
        this.lastLineSpace = lastLineSpace;
    }

    public IndexGridItemDecoration(int space, int edgeSpace, int headItemCount) {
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
        // Stays -1 for a plain LinearLayoutManager; that value is never used, because only the
        // grid branches of isLastRaw and setGridOffset read it.
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // getChildAdapterPosition counts headers, so subtracting headItemCount makes the first
        // non-header item 0 and headers negative.
        int childPosition = parent.getChildAdapterPosition(view) - headItemCount;

        // Like childPosition, this count excludes header items.
        int childCount = parent.getAdapter().getItemCount() - headItemCount;
        // 列数
        int spanCount = getSpanCount(parent);
        // 是否最后一行
        boolean isLastRow = isLastRaw(parent, childPosition, spanCount, childCount);
        // Header items are left without offsets. RecyclerView passes outRect cleared, so
        // it stays 0.
        if (headItemCount != 0 && childPosition < 0) {
            // 头部条目不设置间距
        } else if (layoutManager != null) {
            // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids
            // would get linear offsets.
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
        // sizePerPosition is the total cross-axis inset per item: all gaps plus both edges, shared
        // among the columns. Each item's two sides sum to it, so every column gets the same width.
        // posPosition is the column and posRaw the row.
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
                // With mSpace 10, no edge and 3 columns, sizePerPosition is 20/3. The columns get
                // left/right 0/6.67, 3.33/3.33 and 6.67/0, and each adjacent pair adds up to 10.
                leftSize = (float) posPosition * sizePerPosition / (spanCount - 1);  //(位置 * 第1位置开始的偏移量) / (列数 - 1)
                rightSize = sizePerPosition - leftSize;
            } else {//存在边距的水平间距相等
                // The left inset slides from mEdgeSpace at the first column to 0 at the last. With
                // mSpace 10, edge 20 and 3 columns, sizePerPosition is 20, the lefts are 20, 10, 0
                // and the rights 0, 10, 20, giving gaps of 10 and outer margins of 20.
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
        // This runs after the per-orientation logic, so it adds to the bottom in horizontal grids
        // as well.
        if (isLastRow && lastAditional) {//最后一行
            bottomSize += lastLineSpace;
        }
        // The casts truncate, so 6.67 becomes 6.
        outRect.set((int) leftSize, (int) topSize, (int) rightSize, (int) bottomSize);
    }

    private void setLinearOffset(int orientation, Rect outRect, int childPosition, int childCount, boolean isLastRow) {
        int lastSpace = 0;
        if (isLastRow && lastAditional) {//最后一行
            lastSpace = lastLineSpace;
        }
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // The first-item case is checked before the last-item case, so a single item gets the
            // leading edge and mSpace.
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
     * For a grid, the last row starts at childCount minus the remainder, or one full row back when
     * the count divides evenly. So 10 items in 3 columns make only position 9 last, and 9 items
     * make 6 to 8 last. Rows are worked out from positions alone.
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
                // In a horizontal staggered grid, positions whose next index is a multiple of
                // spanCount count as last, e.g. 2, 5 and 8 with 3 spans.
                return true;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            // In a linear list only the final non-header position is last.
            if ((pos + 1) == childCount) {
                return true;
            }
        }
        return false;
    }

}

/*
 * Gives grid items small horizontal gaps by setting only a left or right offset, chosen from each
 * item's adapter position modulo mSpCount. When mItemCount is 5 or 7, every span count is handled,
 * and for types 6 and 35 column indices are counted from position 1. For any other item count,
 * only two- and three-column grids get offsets.
 */
package com.quanolio.video.widget.recycler

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.quanolio.video.common.Kits

class RecommendItemDecoration(private var mSpCount: Int, private var mItemCount: Int, private var  mContext: Context, private var mType: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      if (mItemCount == 5 || mItemCount == 7) {
			if (mType == 6 || mType == 35) {
				// Position 1 gives 0 and takes the right offset, and position 2 gives 1 and takes
				// the left. Position 0 gives -1, since Kotlin's % keeps the sign, so it gets no
				// offset.
				if ((parent.getChildAdapterPosition(view) - 1) % mSpCount == 0) {
					outRect.right = Kits.Dimens.dpToPx(mContext,1.5f);
				} else if ((parent.getChildAdapterPosition(view) - 1) % mSpCount == 1) {
					outRect.left = Kits.Dimens.dpToPx(mContext,1.5f);
				}
			} else {
				if (parent.getChildAdapterPosition(view) % mSpCount == 0) {
					outRect.right = Kits.Dimens.dpToPx(mContext,1.5f);
				} else if (parent.getChildAdapterPosition(view) % mSpCount == 1) {
					outRect.left = Kits.Dimens.dpToPx(mContext,1.5f);
				}
			}
		} else {
			//2个一行
			if (mSpCount == 2) {
				if (parent.getChildAdapterPosition(view) % mSpCount == 0) {
					outRect.right = Kits.Dimens.dpToPx(mContext,1.5f);
					outRect.left = 0;
				} else if (parent.getChildAdapterPosition(view) % mSpCount == 1) {
					outRect.left = Kits.Dimens.dpToPx(mContext,1.5f);
					outRect.right = 0;
				}
			}
			//3个一行
			else if (mSpCount == 3) {
				if (mType == 6) {
					if (parent.getChildAdapterPosition(view) == 0) {
						outRect.right = Kits.Dimens.dpToPx(mContext,3f);
					} else if (parent.getChildAdapterPosition(view) == 2) {
						outRect.left = Kits.Dimens.dpToPx(mContext,3f);
					} else if (parent.getChildAdapterPosition(view) % mSpCount == 0) {
						outRect.left = Kits.Dimens.dpToPx(mContext,3f);
					} else if (parent.getChildAdapterPosition(view) % mSpCount == 2) {
						outRect.left = Kits.Dimens.dpToPx(mContext,3f);
					}
				} else {
					// In the first row, positions 0 and 2 are matched directly and the middle item
					// gets nothing. Later rows use the column index, so column 0 gets a right
					// offset and column 2 a left one.
					if (parent.getChildAdapterPosition(view) == 0) {
						outRect.right = Kits.Dimens.dpToPx(mContext,3f);
					} else if (parent.getChildAdapterPosition(view) == 2) {
						outRect.left = Kits.Dimens.dpToPx(mContext,3f);
					} else if (parent.getChildAdapterPosition(view) % mSpCount == 0) {
						outRect.right = Kits.Dimens.dpToPx(mContext,3f);
					} else if (parent.getChildAdapterPosition(view) % mSpCount == 2) {
						outRect.left = Kits.Dimens.dpToPx(mContext,3f);
					}
				}
			}
		}
    }
}

/*
 * Spaces grid items horizontally with offsets based on SPACE: outer edges get twice SPACE and
 * neighbouring columns are separated by SPACE in total. The span count comes from the constructor
 * or, when that is zero or less, from the layout manager on the first call, after which it is
 * kept. For 5 or 7 items with type 6 or 35, position 0 gets wide offsets on both sides and the
 * rest are counted one step later.
 */
package com.quanolio.video.widget.recycler

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.common.Kits

class RecommendItemDecoration8(private var mSpCount: Int, private var mItemCount: Int, private var mContext: Context, private var mType: Int) : RecyclerView.ItemDecoration() {
	private val SPACE = 8f

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        var childPosition:Int
        if (mSpCount <= 0) {
            // The result is stored back into mSpCount, so the lookup runs once. A -1 result from
            // other managers matches neither branch below, and the lookup repeats on the next
            // call.
            mSpCount = getSpanCount(parent)
        }
        childPosition = if(mItemCount == 5 || mItemCount == 7) {
			if (mType == 6 || mType == 35) {
				if(position==0){
					outRect.left = Kits.Dimens.dpToPx(mContext,SPACE*2)
					outRect.right = Kits.Dimens.dpToPx(mContext,SPACE*2)
					return
				}
				// Position 1 becomes 2, which in a two-column grid lands in column 0 and takes the
				// left edge offsets.
				position + 1
			} else {
				position
			}
        }else{
            position
        }

        //2个一行 ，间距为 SPACE
        if (mSpCount == 2) {
            // The outer side gets 2×SPACE and the inner side SPACE/2, so two neighbours sit SPACE
            // apart.
            if (childPosition % mSpCount == 0) {
				outRect.left = Kits.Dimens.dpToPx(mContext,SPACE*2)
				outRect.right = Kits.Dimens.dpToPx(mContext,SPACE/2)
			} else {
              outRect.left = Kits.Dimens.dpToPx(mContext,SPACE/2)
				outRect.right = Kits.Dimens.dpToPx(mContext,SPACE*2)
          }
        }
        //3个一行 左右间隔 SPACE
        else if (mSpCount == 3) {
			if (mType == 6) {
				//在VideoPlayActivity中第一项不设置间距
				if(mContext is VideoPlayActivity && childPosition ==0){
					return
				}
				// Position 1 becomes 3 and takes the left column offsets.
				childPosition = position + 2
			}
			// Without a shift, position 4 gives 1, the middle column, which takes SPACE on both
			// sides; the outer columns take 2×SPACE only at the screen edge.
			when (childPosition % mSpCount) {
				0 ->{
					outRect.left = Kits.Dimens.dpToPx(mContext,SPACE*2)
				}
				1->{
					outRect.left = Kits.Dimens.dpToPx(mContext,SPACE)
					outRect.right = Kits.Dimens.dpToPx(mContext,SPACE)
				}
				2->{
					outRect.right = Kits.Dimens.dpToPx(mContext,SPACE*2)
				}
			}
          
        }
    }

    /**
     * Returns the span count of a grid or staggered grid manager, and -1 for any other manager.
     */
    private fun getSpanCount(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager
        return when (layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            is StaggeredGridLayoutManager -> layoutManager.spanCount
            else -> -1
        }
    }
}

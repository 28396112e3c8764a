/*
 * Shows an episode picker dialog for a drama, with a bottom slide animation. The dialog's setup
 * lambda styles the title line, builds one map per episode, binds the maps through an inline
 * adapter and scrolls toward the current episode. Tapping an episode reports its 1-based number
 * through callBack and closes the dialog. Tapping outside the dialog also cancels it.
 */
package com.bytedance.djxdemo.utils

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SpanUtils
import com.bytedance.djxdemo.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap

object LogicUtil {

    /**
     * currIndex is compared against 1-based episode numbers, so passing 3 marks the third item as
     * playing. total sets how many items are built, and a total of zero or less gives an empty
     * list.
     */
    fun showDramaEpisodeDlg(
        context: Context,
        dramaId: Long,
        title: String?,
        currIndex: Int,
        total: Int,
        image: String,
        callBack: (index: Int) -> Unit
    ) {
        CustomDlg.Builder(
            context,
            R.layout.dlg_show_drama_unlock_episode,
            { dlg, dlgHolder, _ ->
                SpanUtils.with(dlgHolder.findViewById(R.id.tvDramaTitle) as TextView)
                    .append("《${title}》")
                    .append("全${total}集")
                    .setForegroundColor(Color.parseColor("#A6FFFFFF"))
                    .setFontSize(ConvertUtils.sp2px(13f))
                    .create()


                // Tapping the title line closes the dialog without calling callBack.
                dlgHolder.setOnClickListener(R.id.tvDramaTitle) {
                    dlg.dismiss()
                }


                // Entries are built in order. For total = 5 the maps hold index 1 through 5, all
                // with the same image. Only the entry whose index equals currIndex gets a
                // non-empty playing label.
                var dataList = ArrayList<LinkedTreeMap<String, Any>>()
                for (i in 0 until total) {
                    var tempMap = LinkedTreeMap<String, Any>()
                    tempMap["index"] = i + 1
                    tempMap["image"] = image
                    tempMap["isPlaying"] = if (currIndex == i + 1) "正在播放" else ""
                    tempMap["isUnlock"] = true
                    dataList.add(tempMap)
                }

                var recyclerView = dlgHolder.findViewById(R.id.recyclerView) as RecyclerView
                recyclerView.adapter = object : BaseQuickAdapter<LinkedTreeMap<String, Any>, BaseViewHolder>(
                    R.layout.v2_item_drama_episode,
                    dataList
                ) {
                    override fun convert(holder: BaseViewHolder, map: LinkedTreeMap<String, Any>) {
                        var ivDramaBg = holder.getView<ImageView>(R.id.ivDramaBg)
                        var ivDramaBgTop = holder.getView<ImageView>(R.id.ivDramaBgTop)
                        GlideUtil.loadImage4Corner8dp(context, JU.s(map, "image"), ivDramaBg, true)
                        holder.getView<TextView>(R.id.tvDramaPlaying).text = JU.s(map, "isPlaying")

                        holder.setText(
                            R.id.tvDramaIndex,
                            "第" + JU.s(map, "index") + "集"
                        )
                        // Branch order matters here. The playing item gets the chosen background
                        // even though every item is also unlocked. Other unlocked items have their
                        // top overlay cleared.
                        when {
                            ObjectUtils.isNotEmpty(JU.s(map, "isPlaying")) -> {
                                ivDramaBgTop.setBackgroundResource(R.drawable.shape_item_drama_choose_episode_8c)
                            }
                            JU.b(map, "isUnlock") -> {
                                ivDramaBgTop.background = null
                            }
                            else -> {
                                ivDramaBgTop.setBackgroundResource(R.drawable.shape_item_drama_unchoose_episode_8c)
                            }
                        }

                        // Locked items report -1 instead of an episode number. In both cases the
                        // dialog is dismissed after callBack runs.
                        holder.itemView.setOnClickListener {
                            if (JU.b(map, "isUnlock")) {
                                callBack.invoke(JU.i(map, "index"))
                            } else {
                                callBack.invoke(-1)
                            }
                            dlg.dismiss()
                        }
                    }
                }
                // Turns the 1-based currIndex into an adapter position, so 3 scrolls to position
                // 2. A currIndex of 0 or less clamps to the first item.
                recyclerView.smoothScrollToPosition((currIndex - 1).coerceAtLeast(0))
            }
        ).setCancelOnTouchOutside(true)
            .setAnimResId(R.style.AnimationBottomInOut)
            .create().show()
    }

}

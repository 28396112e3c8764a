/*
 * Shows a list of video parts handed in through fragment arguments, marks one as selected, and
 * reacts to taps by fetching that part's link info and broadcasting it.
 * TitbitPartsFragmentObj.getInstance writes the list, start index and flag into a Bundle under
 * fixed keys, and initData reads them back under the same keys. initData then wires the
 * RecyclerView to a TitbitFgAdapter. Each tap moves the selection, requests the part's details
 * from Api, and on success posts a VideoPartChooseEvent on the default EventBus.
 */
package com.quanolio.video.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.quanolio.video.R
import com.quanolio.video.adapter.TitbitFgAdapter
import com.quanolio.video.base.BaseLazyFragment
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.entity.VideoPart
import com.quanolio.video.entity.event.VideoPartChooseEvent
import com.quanolio.video.http.Api
import com.quanolio.video.widget.recycler.CommonItemDecoration
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * 用途：选集菜单列表Fragment
 */
class TitbitPartsFragment : BaseLazyFragment() {

    /**
     * Filled in initData from the "mTitbits" argument, and the click handler indexes it by the
     * tapped position.
     */
    private lateinit var mTitbitList: ArrayList<VideoPart>
    /**
     * Starts from the "position" argument and is overwritten on every tap before the request URL
     * is built from it.
     */
    private var mSelectIndex: Int = 0
    /**
     * Read from "dialog_from" and passed unchanged as the last field of every posted
     * VideoPartChooseEvent.
     */
    var isFromHtml = false

    lateinit var mPartsRecyclerView: RecyclerView
    private var mTitbitFgAdapter: TitbitFgAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_video_part
    }


    override fun initData(savedInstanceState: Bundle?) {
        // The keys "mTitbits", "position" and "dialog_from" must match those written by
        // getInstance, or the reads here fail or return defaults.
        mTitbitList = arguments?.getSerializable("mTitbits") as ArrayList<VideoPart>
        mSelectIndex = arguments!!.getInt("position")
        isFromHtml = arguments!!.getBoolean("dialog_from")
        mPartsRecyclerView = findViewById(R.id.mPartsRecyclerView) as RecyclerView
        mPartsRecyclerView.setLayoutManager(LinearLayoutManager(activity))
        mTitbitFgAdapter = TitbitFgAdapter()
        mPartsRecyclerView.addItemDecoration(CommonItemDecoration(20))
        mPartsRecyclerView.setAdapter(mTitbitFgAdapter)
        mTitbitFgAdapter?.setNewData(mTitbitList)
        mTitbitFgAdapter?.setSelectIndex(mSelectIndex)
        mTitbitFgAdapter?.setOnItemClickListener({ adapter, view, position ->
            mSelectIndex = position
            mTitbitFgAdapter?.setSelectIndex(position)
            // The request URL is ProtocolAddress.VIDEO_LINK_INFO with the tapped part's id
            // formatted into it.
            var url = String.format(ProtocolAddress.VIDEO_LINK_INFO, mTitbitList[mSelectIndex].id)
            Api.getVideoLinkInfo(url, object : Api.CommonCallback<VideoPart> {
                override fun onSuccess(videoPart: VideoPart?) {
                    if (videoPart != null) {
                        // A null success result is dropped with no event and no toast; otherwise
                        // the event carries the tapped position, the fetched part, false, and
                        // isFromHtml.
                        EventBus.getDefault().post(VideoPartChooseEvent(position, videoPart, false, isFromHtml))
                    }
                }
                override fun onError(errMsg: String) {
                    // Only a toast is shown here, and mSelectIndex keeps the tapped position.
                    ToastUtils.showShort("加载失败，请检查网络！")
                }
            })

        })
    }


    object TitbitPartsFragmentObj {
        fun getInstance(
                titbits: List<VideoPart>,
                selectIndex: Int,
                isFromHtml: Boolean
        ): TitbitPartsFragment {

            val fragment = TitbitPartsFragment()
            val bundle = Bundle()
            bundle.putSerializable("mTitbits", titbits as Serializable)
            bundle.putInt("position", selectIndex)
            bundle.putBoolean("dialog_from", isFromHtml)
            fragment.setArguments(bundle)

            return fragment
        }
    }

}

/*
 * Shows a horizontal strip of recently played videos and sends taps on the menu entries to other
 * screens, with some entries blocked while children mode is on. refreshHistory reloads recent
 * records into mListHistory. MineHistoryAdapter shares that list by reference and calls back into
 * gotoDetail when an item is tapped. gotoDetail requests status (and, when no origin URL is
 * stored, detail) over the network and then opens a player screen. initData registers with
 * EventBus and onDestroy unregisters and cancels pending requests, so the two must stay paired.
 */
package com.quanolio.video.fragment.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.quanolio.video.R
import com.quanolio.video.activity.ChildrenModeActivity
import com.quanolio.video.activity.KandanActivity
import com.quanolio.video.activity.RecentPlayActivity
import com.quanolio.video.activity.SettingActivity
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.base.BaseFragment
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.Event
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.showToastShort
import com.quanolio.video.common.setVisible
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.VideoRecent
import com.quanolio.video.http.Api
import com.quanolio.video.http.BaseObserver
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager
import com.quanolio.video.sqlite.VideoRecentService
import com.quanolio.video.x5.VideoBrowserPptvActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment(), View.OnClickListener {
    /**
     * The adapter holds this same instance, so it is only cleared and refilled in place; assigning
     * a new list would leave the adapter showing the old records.
     */
    private val mListHistory: MutableList<VideoRecent> = ArrayList()
    /**
     * Holds every subscription started by gotoDetail so that onDestroy can drop them together.
     */
    private val mDisposables = CompositeDisposable()
    /**
     * Compared with requestCode in onActivityResult, while RESULT_SIGN_OUT is compared with
     * resultCode.
     */
    val RESULT_USER_SGIN_OUT: Int = 77
    val RESULT_SIGN_OUT: Int = 1

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances. It starts true so the first
         * refreshHistory loads, and refreshHistory sets it back to false. The next unforced
         * refresh reloads only if something sets it true again.
         */
        var gIsNeedRefreshHistory = true
    }


    override fun getLayoutId(): Int = R.layout.fragment_mine

    /**
     * Not forced, so this does nothing unless gIsNeedRefreshHistory has been set since the last
     * load.
     */
    fun onFgVisible() {
        refreshHistory()
    }


    /**
     * The RecyclerView gets its adapter before refreshHistory runs, so the notifyDataSetChanged
     * inside refreshHistory reaches a bound adapter.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        val listener = this
        requireView().findViewById<AppCompatTextView>(R.id.tv_mine_favor).setOnClickListener(listener)//我的闪影
        requireView().findViewById<AppCompatTextView>(R.id.tv_mine_history).setOnClickListener(listener)//最近播放
        requireView().findViewById<AppCompatTextView>(R.id.tv_mine_suggest).setOnClickListener(listener)//意见反馈
        requireView().findViewById<AppCompatTextView>(R.id.tv_mine_children).setOnClickListener(listener)//儿童模式
        requireView().findViewById<ImageView>(R.id.iv_mine_setting).setOnClickListener(listener) //设置
        // The feedback entry is hidden on the Huawei channel, and the children entry is shown only
        // on the Oppo channel.
        requireView().findViewById<AppCompatTextView>(R.id.tv_mine_suggest).setVisible(!LogicUtil.isHuaweiChannel())
        requireView().findViewById<AppCompatTextView>(R.id.tv_mine_children).setVisible(LogicUtil.isOppoChannel())
        requireView().findViewById<RecyclerView>(R.id.rvHistory)?.also { listHistory ->
            listHistory.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            listHistory.adapter = getQuickAdapter(mContext, mListHistory)
        }
        refreshHistory()
    }


    override fun onClick(v: View) {
        // Only the favor branch uses this package-scoped intent; the other branches build their
        // own.
        val intent = Intent()
        intent.`package` = activity?.packageName
        when (v.id) {
            R.id.tv_mine_history -> {
                // History and favor both show the same toast instead of navigating while children
                // mode is open.
                if (SpManager.isChildrenModeOpen()) {
                    showToast("青少年模式下无法使用")
                } else {
                    startActivity(Intent(activity, RecentPlayActivity::class.java))
                }
            }

            R.id.tv_mine_favor -> {
                if (SpManager.isChildrenModeOpen()) {
                    showToast("青少年模式下无法使用")
                } else {
                    intent.setClass(requireContext(), KandanActivity::class.java)
                    startActivity(intent)
                }
            }

            R.id.tv_mine_suggest -> {
                // The restart dialog shows at most once, because its flag is saved as true before
                // the dialog opens. It is also skipped when isGotoPlayAndPopWindow() is true or
                // "simple_mode" is set, and then the else branch opens feedback directly.
                if (!PreferenceManager.getInstance()
                        .getBoolean("restart_feedback_show") && !LogicUtil.isGotoPlayAndPopWindow() && !PreferenceManager.getInstance().getBoolean(
                        "simple_mode"
                    )
                ) {
                    PreferenceManager.getInstance().putBoolean("restart_feedback_show", true)
                    LogicUtil.showRebootDlg(activity as Activity,
                        "restart_feedback_",
                        {
                            if (activity != null) {
                                LogicUtil.feedback(mContext)
                            }
                            val map: MutableMap<String, String> = HashMap()
                            map["click"] = "我再看看"
                            UmengEvent.commonStatistics("restart_feedback_click", map)
                        },
                        {
                            FeedbackAPI.cleanActivity()
                            val map: MutableMap<String, String> = HashMap()
                            map["click"] = "重启解决"
                            UmengEvent.commonStatistics("restart_feedback_click", map)
                            GlobApplication.getInstance().restartApp()
                        })
                } else {
                    // The fragment may already be detached when this runs, so feedback opens only
                    // while an activity is attached.
                    if (activity != null) {
                        LogicUtil.feedback(mContext)
                    }

                }
            }

            R.id.tv_mine_children -> {
                ChildrenModeActivity.ChildrenModeObj.childrenMode(activity as Activity)
            }

            R.id.iv_mine_setting -> {
                startActivity(Intent(activity, SettingActivity::class.java))
            }

            else -> {}
        }
    }

    /**
     * 刷新列表
     */
    private fun refreshHistory(isForce: Boolean = false) {
        // A forced call, from the refresh event, ignores the shared flag.
        if (!gIsNeedRefreshHistory && !isForce) {
            return
        }
        // The flag is cleared before loading, so later unforced calls return early until it is set
        // again.
        gIsNeedRefreshHistory = false
        mListHistory.clear()
        // Arguments 1 and 15 are passed to the query. A null result leaves the list empty, and the
        // strip is still notified.
        val list = VideoRecentService.getInstance(mContext).recentVideoListGet(1, 15)
        if (null != list) {
            mListHistory.addAll(list)
        }
        // Without a view only the list is refreshed; initData binds it when the view is created.
        val rv = view?.findViewById<RecyclerView>(R.id.rvHistory)
        if (rv != null) {
            rv.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The fragment itself is passed so the adapter's item clicks can reach gotoDetail.
     */
    private fun getQuickAdapter(
        context: Activity,
        list: List<VideoRecent>
    ): MineHistoryAdapter {
        return MineHistoryAdapter(list, context, this)
    }


    /**
     * 处理点击事件的位置-> 详情接口处理
     */
    internal fun gotoDetail(videoRecent: VideoRecent) {
        // Read up front because only the empty-originUrl path hands it to checkSourceAndPlay and
        // the player.
        val videoSourceId = videoRecent.video_source_id
        //origin url 有值时，可直接进入播放
        if (CollectionUtils.isEmpty(videoRecent.originUrl)) {
            var mVideoCopyRight = ""
            val apiService = Api.getApiService()
            // Two calls are chained: the status request runs first, and flatMap issues the detail
            // request after it. A failure in either one lands in onFailure.
            apiService.checkVideoCopyRight(
                String.format(
                    ProtocolAddress.VIDEO_STATUS,
                    videoRecent.id
                )
            )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { response ->
                    mVideoCopyRight = response
                    apiService.getVideoDetailInfo(String.format(ProtocolAddress.VIDEO_DETAIL, videoRecent.id))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mDisposables.add(it) }
                .subscribe(object : BaseObserver<VideoPlayBean>() {
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                         showToastShort(resources.getString(R.string.network_busy))
                    }

                    override fun onSuccess(videoDetail: VideoPlayBean) {
                        // webPlay equal to 1 becomes the cmsSource flag that getSourceWeight uses
                        // when it fills sourceWeights.
                        val cmsSource = videoDetail.webPlay == 1
                        videoDetail.sourceWeights = VideoPlayBean.getSourceWeight(videoDetail.categoryId, videoDetail.sourcePeriodInfoV2, cmsSource)
                        LogicUtil.checkSourceAndPlay(videoDetail, videoSourceId, "", 0, "历史") {
                            // The player is first started for a result with request code 1234. If
                            // that throws, it is started plainly with only the video id and "历史".
                            // That result later reaches onActivityResult's else branch.
                            try {
                                VideoPlayActivity.actionVideoPlayerForResult(
                                    requireActivity(),
                                    videoRecent.id, videoSourceId, "历史", 1234
                                )
                            } catch (e: Exception) {
                                VideoPlayActivity.actionVideoPlayer(
                                    requireActivity(),
                                    videoRecent.id, "历史"
                                )
                            }
                        }
                    }
                })
        } else {
            val apiService = Api.getApiService()
            apiService.getResponseBody(
                String.format(
                    ProtocolAddress.VIDEO_STATUS,
                    videoRecent.id
                )
            )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mDisposables.add(it) }
                .subscribe(object : BaseObserver<ResponseBody>() {
                    override fun onSuccess(response: ResponseBody) {
                        // string() consumes the body, so it is read once into a local value.
                        val body = response.string()
                        // An empty body or "0" is treated as unavailable, and the same
                        // network-busy toast as a failure is shown. Anything else opens the
                        // browser player with a bean that carries only id, name and category.
                        if (TextUtils.isEmpty(body) || body == "0") {
                             showToastShort(resources.getString(R.string.network_busy))
                        } else {
                            val playBean = VideoPlayBean()
                            playBean.id = videoRecent.id
                            playBean.name = videoRecent.name
                            playBean.categoryId = videoRecent.videoCateId
                            val intent =
                                Intent(requireActivity(), VideoBrowserPptvActivity::class.java)
                            intent.putExtra("video_bean", playBean)
                            intent.putExtra("play_place", "历史")
                            val compat = ActivityOptionsCompat.makeCustomAnimation(
                                GlobApplication.getInstance(),
                                R.anim.bottomview_anim_enter,
                                R.anim.bottom_window_anim_exit
                            )
                            startActivity(intent, compat.toBundle())
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                         showToastShort(resources.getString(R.string.network_busy))
                    }
                })
        }
    }

    /**
     * A null context makes each comparison false, so both permissions are listed. When nothing is
     * missing, feedback opens at once. When something is missing, permissions are requested with
     * code 1000 only if showDialog is false; with true, nothing further happens.
     */
    fun checkAndRequestPermission(showDialog: Boolean) {
        val toApplyList = ArrayList<String>()

        if (!(context?.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            toApplyList.add(Manifest.permission.CAMERA)
        }
        if (!(context?.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            toApplyList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (toApplyList.size == 0) {
            LogicUtil.feedback(mContext)
            return
        } else if (!showDialog) {
            requestPermissions(toApplyList.toTypedArray(), 1000)
        }
    }

    /**
     * Returns false on the first denied entry; an empty array gives true.
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Feedback opens for request code 1000 whatever the grant results were.
        if (requestCode == 1000) {
            LogicUtil.feedback(mContext)
        }
    }

    /**
     * Delivered on the main thread because refreshHistory touches the RecyclerView's adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonEvent(event: Event) {
        if ("ea_refresh_history" == event.getAction()) {
            refreshHistory(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, including 1234 from the player, falls through to
        // checkAndRequestPermission(true). That call opens feedback only when both permissions are
        // already granted.
        if (requestCode == RESULT_USER_SGIN_OUT) {
            if (resultCode == RESULT_SIGN_OUT) {
                data?.extras!!.getBoolean("signOut")
            }
        } else {
            //先判断下权限。
            checkAndRequestPermission(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing drops pending gotoDetail requests, so their callbacks don't reach a destroyed
        // fragment.
        mDisposables.clear()
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Shows a live channel inside the web-based player of LiveWebActivity and adds a bottom menu for
 * switching source, the programme list and more options. intentLive starts the screen with
 * channelId and channelName extras. initData reads those extras before the base class starts. Once
 * the base reports, through responseAllDataComplete, that all data has loaded, the menu is shown
 * and playback starts. The More dialog and the mode-switch dialog send their results back through
 * EventBus, so the activity stays registered between initData and onDestroy. On destroy it reports
 * the visit as ended to ApiLive.
 */
package com.quanolio.video.activity.live

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.quanolio.video.R
import com.quanolio.video.activity.live.wight.LinkDialogFragment
import com.quanolio.video.activity.live.wight.MoreDialogFragment
import com.quanolio.video.common.Kits
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.event.ModeSwitchEvent
import com.quanolio.video.entity.event.MoreEvent
import com.quanolio.video.fragment.ErrorLiveReportFragment
import com.quanolio.video.fragment.ModeSwitchFragment
import com.quanolio.video.http.ApiLive
import com.quanolio.video.widget.WebToolButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveDetailActivity : LiveWebActivity() {

    private var mLinkDialogFragment: LinkDialogFragment? = null
    private var mProgramDialogFragment : ProgramDialog?= null

    companion object {
        fun intentLive(
            context: Context,
            channelId: String,
            channelName: String? = null,
            location:String
        ) {

            // The play-count event is logged before launch. FLAG_ACTIVITY_NEW_TASK lets a
            // non-activity context start the screen.
            UmengEvent.live_play_times(context, channelName, location, "直播")
            context.startActivity(Intent(context, LiveDetailActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("channelId", channelId)
                putExtra("channelName", channelName)
            })
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // Extras are read before super.initData, so mChannelId and mChannelName are already set
        // when the base initialisation runs.
        getIntentData(intent)
        findViewById<TextView>(R.id.mTvTitle)?.let {
            it.text = mChannelName
        }
        findViewById<AppCompatImageView>(R.id.mIvClose)?.setOnClickListener {
            finish()
        }
        findViewById<WebToolButton>(R.id.mBtnChangeSource)?.setOnClickListener {
            mLinkDialogFragment =
                LinkDialogFragment.getInstance(mWebSourceList.orEmpty(), mCurrentSourceIndex)
            mLinkDialogFragment?.show(supportFragmentManager, "LinkDialogFragment")
            mLinkDialogFragment?.setCallback {
                // Picking the source already playing does nothing; any other index restarts
                // playback on that source.
                if (mCurrentSourceIndex != it) {
                    mCurrentSourceIndex = it
                    startPlay()
                }
            }
        }
        findViewById<WebToolButton>(R.id.mBtnPlaybill)?.setOnClickListener {
            val ymdhms = Kits.Date.getYmdhms(System.currentTimeMillis())

            // Needs mGetChannelBean to be set, because the double-bang throws if the playbill
            // button is tapped while it is still null.
            mProgramDialogFragment = ProgramDialog.getInstance(ymdhms, mGetChannelBean!!, mPlaybillList)
            mProgramDialogFragment?.show(supportFragmentManager)
        }
        findViewById<WebToolButton>(R.id.mBtnMore)?.setOnClickListener {
            MoreDialogFragment.getInstance().show(supportFragmentManager, "MoreDialogFragment")
        }
        super.initData(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoreEvent(event: MoreEvent) {
        when (event.position) {
            1 -> {
                // A value of -1 means the user has not picked a mode. For example,
                // userModePosition -1 and modePosition 2 open the dialog at 2.
                val position = if(userModePosition==-1) modePosition else userModePosition
                ModeSwitchFragment.ModeSwitchObj.getInstance(position)
                    .show(supportFragmentManager, "ModeSwitchFragment")
            }
            2 -> {
                // Nothing is shown if the source list is null or the current index is out of
                // range. A missing channel bean reports channel 0.
                mWebSourceList?.getOrNull(mCurrentSourceIndex)?.let {
                    ErrorLiveReportFragment.LiveErrorReportObj.getInstance(it.id, it.sourceId, mGetChannelBean?.channelId?:0)
                        .show(supportFragmentManager, "ErrorLiveReportFragment")
                }
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModeSwitchEvent(event: ModeSwitchEvent) {
        // The user's choice overrides modePosition from now on, and playback restarts with it.
        userModePosition = event.position
        startPlay()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only refreshes the fields; it neither reloads data nor restarts playback.
        getIntentData(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Hides the status-bar spacer in landscape so the player can use the full height.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ){
            findViewById<View>(R.id.viewStatusBar)?.visibility = View.GONE
        }else{
            findViewById<View>(R.id.viewStatusBar)?.visibility = View.VISIBLE
        }
    }

    private fun getIntentData(intent: Intent) {
        // channelId is required and throws if it is missing. channelName is replaced only when the
        // extra is present, so a new intent without a name keeps the old one.
        mChannelId = intent.getStringExtra("channelId")!!
        if (intent.hasExtra("channelName")) {
            mChannelName = intent.getStringExtra("channelName")
        }
    }

    /**
     * Lookups of mLayoutPlaybill are sent to the programme dialog, so any caller asking for that
     * id gets the dialog's view, or null before the dialog exists.
     */
    override fun <T : View?> findViewById(id: Int): T? {
        return when(id){
            R.id.mLayoutPlaybill -> { mProgramDialogFragment?.findViewById(id) }
            else -> { super.findViewById(id) }
        }
    }


    override fun responseAllDataComplete() {
        super.responseAllDataComplete()
        // The menu is set up before playback starts.
        initMenuBar()
        startPlay()
    }


    private fun initMenuBar() {
        findViewById<View>(R.id.mBottomMenuView)?.visibility = View.VISIBLE
        findViewById<WebToolButton>(R.id.mBtnBack)?.init("返回", R.drawable.ic_back_enable, R.drawable.ic_back)
        findViewById<WebToolButton>(R.id.mBtnChangeSource)?.init("切源", R.drawable.ic_source_selection)
        findViewById<WebToolButton>(R.id.mBtnPlaybill)?.init("节目", R.drawable.ic_playbill_btn)
        findViewById<WebToolButton>(R.id.mBtnMore)?.init("更多", R.drawable.ic_more)
        // Back starts disabled while the other three buttons are enabled.
        findViewById<WebToolButton>(R.id.mBtnBack)?.setCustomEnabled(false)
        findViewById<WebToolButton>(R.id.mBtnChangeSource)?.setCustomEnabled(true)
        findViewById<WebToolButton>(R.id.mBtnPlaybill)?.setCustomEnabled(true)
        findViewById<WebToolButton>(R.id.mBtnMore)?.setCustomEnabled(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The quit visit is reported only when a channel id was set.
        if(!TextUtils.isEmpty(mChannelId)){
            tvQuitVisit(mChannelId)
        }
    }

     fun tvQuitVisit(channelId:String?){
        // A null id sends 0, and a non-numeric id throws from toInt. Both callbacks are empty, so
        // the outcome of the request is ignored.
        ApiLive.channelQuitVisit(channelId?.toInt()?:0,object : ApiLive.CommonCallback<String>{
            override fun onError(errMsg: String) {
            }

            override fun onSuccess(t: String) {
            }
        })
    }
}

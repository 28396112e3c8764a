/*
 * Adds a self-hosted playback path to BaseVideoActivity. selfPlayerPlay sets the receiver group
 * covers, builds a fresh DataSource titled by episode or issue, and asks VideoParser to resolve
 * mVideoLinkUrl. On success, on the UI thread, it fills in the quality list, definition name,
 * resolved URL and headers, then hands the source to mVideoPlayerView and starts it, or starts
 * then pauses it on mobile data. On failure it defers to the subclass's showWebPlayState.
 * selfSwitchDefinition reuses the mDataSource that selfPlayerPlay creates.
 */
package com.quanolio.video.activity.video

import com.blankj.utilcode.util.NetworkUtils
import com.quanolio.video.common.Constant
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.Kits
import com.quanolio.video.common.VideoPlayStop
import com.quanolio.video.common.VideoUtils
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.VideoQuality
import com.quanolio.video.parser.VideoParser
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.widget.BaseVideoView

/**
 * 个人播放器
 * 相对通用播放器的方法一样，通过 mReceiverGroup 设置参数，即可达到改变播放器界面效果的作用
 */
abstract class SelfPlayerActivity : BaseVideoActivity() {

    /**
     * Exposed as a plain field for Java callers; every use goes through ?., so playback calls do
     * nothing until a subclass assigns a view.
     */
    @JvmField
    var mVideoPlayerView: BaseVideoView? = null

    protected fun selfPlayerPlay() {

        addCommonReceiver(true)

        mReceiverGroup.removeReceiver("complete_cover")
        // These group values are shared with the receivers: loading cover on, completion and
        // web-play covers off, control toggling on.
        mReceiverGroup.getGroupValue().putBoolean("loading_cover_show", true)
        mReceiverGroup.getGroupValue().putBoolean("complete_cover_show", false)
        mReceiverGroup.getGroupValue().putBoolean("web_play_cover_show", false)
        mReceiverGroup.getGroupValue().putBoolean("key_toggle_control", true)


        mDataSource = DataSource()
        // Variety and record types are titled by issue, so section 3 gives the part title plus "
        // 第3期"; all others use the episode number, so episode 5 gives the name plus " 第5集".
        if (VideoUtils.judgeVideoType(mVideoPlayBean.categoryId) == Constant.TYPE_VARIETY_RECORD) {
            mDataSource.title = mCurrentVideoPart.title + " 第" + mCurrentVideoPart.section + "期"
        } else {
            mDataSource.title = mVideoPlayBean.name + " 第" + mCurrentEpisodeNum + "集"
        }

        // The unresolved link is kept as the tag, while data later receives the parsed URL.
        mDataSource.tag = mVideoLinkUrl
        VideoParser.parse(
                mVideoLinkUrl,
                object : VideoParser.OnParserListener {
                    override fun onParserSuccess(
                            url: String?,
                            list: List<VideoQuality>?,
                            headMap: HashMap<String, String>?
                    ) {
                        // Receiver group values and the video view are updated on the main thread.
                        runOnUiThread {
                            mReceiverGroup.getGroupValue().putBoolean("web_play_cover_show", false)
                            mVideoQualityList = list
                            // 设置当前清晰度的名称
                            if (!Kits.Empty.check(mVideoQualityList)) {
                                // A saved index of 3 with two qualities falls back to 0 before the
                                // name is read.
                                if (mDefinitionSelectIndex > mVideoQualityList.size - 1) {
                                    // 下标越界时按默认清晰度播放
                                    mDefinitionSelectIndex = 0
                                }
                                mReceiverGroup.getGroupValue().putString("player_definition_name", mVideoQualityList[mDefinitionSelectIndex].name)
                            }

                            if (mCurrentSourceWeight.id == SourceWeight.SOURCE_ID_BILIBILI) {
                                mDataSource.data = url
                            } else {
                                mDataSource.data = url
                            }
                            // Headers from the parser travel with the source as its extra.
                            mDataSource.extra = headMap
                            mVideoPlayerView?.setDataSource(mDataSource)
                            // When mParsePause is set, the source is loaded but playback is not
                            // started.
                            if (!mParsePause) {
                                // The condition reduces to: no Wi-Fi and
                                // GlobApplication.ignoreMobile false.
                                if (!NetworkUtils.isWifiConnected() && (NetworkUtils.isWifiConnected() ||
                                        !GlobApplication.ignoreMobile)) {
                                    // 移动网络且未允许流量播放时，只加载不自动播放
                                    mVideoPlayerView?.start()
                                    mVideoPlayerView?.pause()
                                } else {
                                    mVideoPlayerView?.start()
                                }
                            }
                        }
                    }

                    override fun onParserFailed(failedMsg: String?) {
                        // Posted through the view with a 500 ms delay, so nothing is shown if
                        // mVideoPlayerView is null.
                        mVideoPlayerView?.postDelayed(
                                {
                                    // When playStop returns true for the long-video key, the
                                    // button to other sources is hidden; otherwise it is shown.
                                    if (VideoPlayStop.playStop(PlayStopType.LONG_VIDEO.type)) {
                                        showWebPlayState(false)
                                    } else {
                                        showWebPlayState(true)
                                    }

                                },
                                500)
                    }
                })
    }

    protected fun selfSwitchDefinition(videoQuality: VideoQuality) {
        // The position is read before the source swap so that start(current) resumes at the same
        // point with the new quality's address.
        val current = mVideoPlayerView?.currentPosition
        mDataSource.data = videoQuality.getPlayAddr()
        mVideoPlayerView?.setDataSource(mDataSource)
        mVideoPlayerView?.start(current!!)
    }

    /**
     * 解析失败后显示网页播放状态
     *
     * @param showBtn 是否显示跳转其余解析源的页面
     */
    abstract fun showWebPlayState(showBtn: Boolean)
}

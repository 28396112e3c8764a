/*
 * Creates or edits a user-defined live channel. The launch extras hold the original title and URL,
 * and a non-empty title switches the top bar into edit mode with a delete action. Preview checks
 * both fields and opens the URL in LiveBrowserActivity. Save checks them, stores the channel
 * through LiveListService, syncs it through VideoFavorService and sets a preference flag marking
 * the user's channel group as changed. Adding a new channel ends with a dialog that offers to
 * continue or finish.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.UserLink
import com.quanolio.video.sqlite.LiveListService
import com.quanolio.video.sqlite.VideoFavorService
import com.quanolio.video.widget.SherlockDialog
import kotlinx.android.synthetic.main.activity_addurl.*
import java.util.UUID

class AddUrlActivity : BaseActivity() {
    object AddUrlObj {
        fun actionAddUrl(activity: Activity, title: String, playUrl: String) {
            val intent = Intent(activity, AddUrlActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("user_define_url", playUrl)
            activity.startActivity(intent)
        }
    }

    /**
     * These hold the values the screen was opened with, not what is in the fields. An empty title
     * means a new channel is being added.
     */
    private var mTitle = ""
    private var mPlayUrl = ""
    override fun initData(savedInstanceState: Bundle?) {
        mAddUrlTopBar.setTopBackState(true)
        mAddUrlTopBar.setOnLeftClickListener((mContext as Activity))
        mAddUrlTopBar.setTopTitle("自定义频道")
        // The listener is registered before mTitle is read, but it only runs on a later click,
        // when the originals are set. If either original is empty the click does nothing.
        findViewById<TextView>(R.id.tv_top_editor).setOnClickListener {
            if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mPlayUrl)){
                UmengEvent.Living_CustomChannel_Delete(mContext, mTitle)
                LiveListService.getInstance(instance).deleteUserAdd(mTitle, mPlayUrl)
                // This flag key is also written on save, so any change to the user's channels
                // marks the group dirty.
                spUtils.putBoolean("CHANNEL_GROUP_MINE_CHANAGED", true)
                mEdChannelName.setText("")
                mEdPlayUrl.setText("")
                ToastUtils.showShort(R.string.delete_channel_success)
            }
        }
        mBtnYuBo.setOnClickListener {
            val name = mEdChannelName.text.toString()
            val url = mEdPlayUrl.text.toString()
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
                showToastShort(getString(R.string.please_fill_in_channel_name_addr))
                return@setOnClickListener
            }
            if (!RegexUtils.isURL(url)){
                showToastShort(getString(R.string.addr_valid))
                return@setOnClickListener
            }
            // Preview never stores anything. It only opens the typed URL once both checks pass.
            LiveBrowserActivity.action((mContext ), url, name, 0)
        }
        mBtnSave.setOnClickListener {
            val channelName = mEdChannelName.text.toString()
            val playUrl = mEdPlayUrl.text.toString()
            // The analytics event fires before validation, so saves that are rejected are counted
            // too.
            UmengEvent.Living_CustomChannel_Add(mContext, channelName)
            checkContent(channelName, playUrl)
        }
        // The !! throws if an extra is absent. actionAddUrl always puts both, but either may be an
        // empty string.
        mTitle = intent.getStringExtra("title")!!
        mPlayUrl = intent.getStringExtra("user_define_url")!!

        if (!TextUtils.isEmpty(mTitle)){
            mEdChannelName.setText(mTitle)
            mAddUrlTopBar.setTopEditorState(true)
            mAddUrlTopBar.setTopEditorTxt("删除")
        }
        if (!TextUtils.isEmpty(mPlayUrl)){
            mEdPlayUrl.setText(mPlayUrl)
        }
    }

    /**
     * This repeats the preview checks with ToastUtils before anything is written, so an empty name
     * or a malformed URL never reaches the database.
     */
    private fun checkContent(channelName: String?, playUrl: String?) {
        if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(playUrl)) {
            ToastUtils.showShort(R.string.please_fill_in_channel_name_addr)
            return
        }
        if (!RegexUtils.isURL(playUrl)){
            ToastUtils.showShort(R.string.addr_valid)
            return
        }
        // The id is a random UUID with its hyphens stripped, leaving 32 hex characters. The same
        // id goes to both the local insert and the sync record.
        val randomUuid = UUID.randomUUID().toString().replace("-".toRegex(), "")
        val userLink = UserLink()
        userLink.name = channelName!!
        userLink.link = playUrl!!
        userLink.id = randomUuid
        LiveListService.getInstance(applicationContext).insertUserAdd(mTitle, channelName, playUrl, randomUuid)
        VideoFavorService.getInstance(instance).syncUserVideoData(userLink, "1")
        spUtils.putBoolean("CHANNEL_GROUP_MINE_CHANAGED", true)
        mEdChannelName.setText("")
        mEdPlayUrl.setText("")
        // An empty original title means this was a new channel, so the user is offered another
        // entry. When editing, the screen confirms and closes.
        if (TextUtils.isEmpty(mTitle)){
            showDialog()
        }else{
            ToastUtils.showShort(R.string.save_channel_success)
            finish()
        }

    }
    /**
     * Neither button closes the activity. "完成" only dismisses the dialog, while "继续" clears the
     * fields that were already emptied after saving.
     */
    private fun showDialog() {
        val builder = SherlockDialog().Builder(mContext)
        val dialog = builder.setNegativeButton("完成") { dialog: Dialog ->
            dialog.dismiss()
        }.setPositiveButton("继续") { dialog: Dialog ->
            mEdChannelName.setText("")
            mEdPlayUrl.setText("")
            dialog.dismiss()
        }.create()
        builder.reSetTitle("自定义频道")
        builder.reSetMessage(resources.getString(R.string.whether_continue_add))
        dialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_addurl
    }
}

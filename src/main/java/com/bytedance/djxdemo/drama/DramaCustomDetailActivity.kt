/*
 * Screen that plays one drama episode inside the SDK's detail fragment and lets the user switch
 * episodes. playDrama starts it with a drama id and an episode number. onCreate shows that episode
 * at once and then requests the drama's details, which the episodes button needs before it can
 * open the picker dialog. play swaps the fragment and records the episode in index, which the
 * picker is given as the current one.
 */
package com.bytedance.djxdemo.drama

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.bytedance.djxdemo.R
import com.bytedance.djxdemo.utils.LogicUtil
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers

class DramaCustomDetailActivity : AppCompatActivity() {

    /**
     * Stays 0 when the extra is missing; it goes unchanged to both the detail request and the
     * widget factory.
     */
    private var dramaId = 0L
    private var index = 1
    /**
     * Null until requestDrama succeeds with a non-empty list, and an error leaves it null, so
     * until then a tap on the episodes button does nothing.
     */
    private var drama: DJXDrama? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_custom_detail)
        dramaId = intent.getLongExtra(KEY_ID, 0)
        play(intent.getIntExtra(KEY_INDEX, 1))

        DJXSdk.service().requestDrama(listOf(dramaId), object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) {
                drama = data?.firstOrNull()
            }

            override fun onError(error: DJXError) {
            }
        })

        // The episode list opens once the drama's title and episode count are known.
        findViewById<View>(R.id.tv_episodes).setOnClickListener {
            val d = drama ?: return@setOnClickListener
            LogicUtil.showDramaEpisodeDlg(this, d.id, d.title, index, d.total, d.coverImage) { i ->
                if (i > 0) play(i)
            }
        }
    }

    /** Shows the SDK's detail widget for the 1-based episode. */
    private fun play(episode: Int) {
        index = episode
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, DJXSdk.factory().createDramaDetail(dramaId, episode).fragment)
            .commitNowAllowingStateLoss()
    }

    companion object {
        private const val KEY_ID = "drama_id"
        private const val KEY_INDEX = "drama_index"

        fun playDrama(id: Long, index: Int) {
            val extras = Bundle()
            extras.putLong(KEY_ID, id)
            extras.putInt(KEY_INDEX, index)
            ActivityUtils.startActivity(extras, DramaCustomDetailActivity::class.java)
        }
    }
}

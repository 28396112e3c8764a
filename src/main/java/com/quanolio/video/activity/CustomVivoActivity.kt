/*
 * Shows an onboarding screen where the user picks a gender tab and up to four interest items, then
 * saves the picks in selection order and opens MainActivity. initData loads both gender lists from
 * config, preselects defaults through setSelectNumFlag and shows one gender with setData. Each
 * item's selection order lives in its own "num" entry, where 0 means not picked. The adapter and
 * setData both read mList, and the adapter's click handler updates those entries in place. An
 * interstitial ad may be loaded when the config asks for it, and skipping or dragging past half
 * opens MainActivity without saving picks.
 */
package com.quanolio.video.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap
import com.quanolio.video.R
import com.quanolio.video.common.Constant
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.JU
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.Util
import com.quanolio.video.common.setVisible
import com.quanolio.video.entity.event.AdPreloadEvent
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager
import com.quanolio.video.widget.DraggableView
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.premovie.vertical.AdHelperHybridVerticalPreMovie
import com.welbevia.extend.ad.premovie.vertical.VerticalPreMovieListener
import com.welbevia.extend.ad.statistics.AdActionType
import com.welbevia.extend.ad.statistics.AdUmengEvent
import com.elritia.pandatv.event.AdEventType

import org.greenrobot.eventbus.EventBus

/**
 * The layout presumably routes view clicks to onViewClicked, since nothing here registers those
 * listeners.
 */
class CustomVivoActivity : BaseAbstractActivity() {


    /**
     * 性别
     */
    var mGenderType: Int = 0

    /**
     * The adapter is built on this exact list object, so setData's clear and addAll change what
     * the RecyclerView shows without creating a new adapter.
     */
    val mList = ArrayList<LinkedTreeMap<String, Any>>()
    /**
     * The maps held here are the same objects that setData puts into mList, so "num" changes made
     * through mList stay with each gender when the user switches tabs.
     */
    private val mListFemale= ArrayList<LinkedTreeMap<String, Any>>()
    private val mListMale= ArrayList<LinkedTreeMap<String, Any>>()

    /**
     * Set when an ad request starts and used on exposure to report how long the ad took to appear.
     */
    private var startAdTime = 0L

    override fun getStatusBarColor() = Color.TRANSPARENT

    override fun getLayoutId(): Int =R.layout.layout_custom_vivo

    override fun initData(savedInstanceState: Bundle?) {

        UmengEvent.commonStatistics("custom_count","show","show")
        //感兴趣的内容数据
        val mapCustom = LogicUtil.getConfigByKey(Constant.CFG_PLAY_CUSTOM)
        // Each gender section supplies its item list under "contentType" and its display label
        // under "gender".
        val female = JU.m<Any>(mapCustom, "female")
        val male = JU.m<Any>(mapCustom, "male")
        //拆分女和男的数据
        mListFemale.addAll((JU.al(female, "contentType")))
        mListMale.addAll((JU.al(male, "contentType")))
        // Both lists get their default picks before either is shown, so each tab starts with its
        // own preselection.
        setSelectNumFlag(mListFemale)
        setSelectNumFlag(mListMale)
        //设置默认被选中的
        if (JU.i(female,"selectByDefault")==1 || JU.i(male,"selectByDefault")==0) {
            findViewById<TextView>(R.id.tvFemale)?.text=JU.s(female,"gender")
            setData(0)//默认女生
        }else if (JU.i(male,"selectByDefault")==1){
            findViewById<TextView>(R.id.tvMale)?.text=JU.s(male,"gender")
            setData(1)
        }

        //添加Adapter
        findViewById<RecyclerView>(R.id.rvInteresting)?.adapter = getAdapter(mList)

        // The interstitial is requested only when the config's "interAd" value equals "custom".
        if ("custom" == JU.s(mapCustom,"interAd")) {
            loadInterAd()
        }

        // Dragging the view past half its range counts as skipping.
        findViewById<DraggableView>(R.id.dragView)?.setOnDragListener(object : DraggableView.OnDragListener {
            override fun onDragOverHalf() {
                skip()
            }
        })
    }

    fun onViewClicked(v: View?) {
        val id = v?.id
        when (id) {
            R.id.llFemale -> setData(0)//设置女生数据
            R.id.llMale -> setData(1)
            R.id.vPlaceholder -> {
                skip()
            }
            R.id.tvOpenCustomize -> {
                //排序
                mList.sortWith { o1, o2 -> JU.i(o1,"num") - JU.i(o2,"num") }
                var sortIds=""
                var sortNames=""
                mList.forEach {
                    if (JU.i(it,"num")>0) {
                            // Each id gets a leading comma, so picks with modelId 3 (num 1) and 7
                            // (num 2) build ",3,7", and substring(1) later stores "3,7".
                            sortIds += "," + JU.i(it, "modelId")
                            sortNames += "," + JU.s(it, "modelName")
                        }
                }
                // If nothing was picked, sortIds stays empty. The user gets a toast and nothing is
                // saved or opened.
                if (ObjectUtils.isEmpty(sortIds)) {
                    LogicUtil.showToastShort("请选择兴趣内容")
                    return
                }
                    PreferenceManager.getInstance().putString("custom_modelIds", sortIds.substring(1))
                   ActivityUtils.startActivity(MainActivity::class.java)
                   val map = HashMap<String, String>()
                   map["select"]="开启"
                   map["sex"] =if (mGenderType==0) "女" else "男"
                   map["label"] =sortNames.substring(1)
                UmengEvent.commonStatistics("custom_clickcount",map)

                   // This flag and the gender index are written whether the user saves or skips.
                   PreferenceManager.getInstance().putBoolean("is_show_custom", true)
                   PreferenceManager.getInstance().putInt("show_index_custom", mGenderType)
                                  }
        }
    }



    /**
     * Opens MainActivity and sets the shown flag but stores no model ids.
     */
    private fun skip() {
        UmengEvent.commonStatistics("custom_clickcount","select","跳过")
        ActivityUtils.startActivity(MainActivity::class.java)
        PreferenceManager.getInstance().putBoolean("is_show_custom", true)


    }

    /**
     * @param type 0 女 1男
     */
    fun setData(type:Int) {
        //设置整个的背景和性别 TextView 的样式
        mList.clear()
        // Set before the lists and colours change, because the adapter's convert reads mGenderType
        // to pick its colours.
        mGenderType=type
        if (type==0) {
            mList.addAll(mListFemale)
            findViewById<LinearLayout>(R.id.llFemale)!!.setBackgroundResource(R.drawable.shape_female_27c)
            findViewById<LinearLayout>(R.id.llMale)!!.setBackgroundResource(R.drawable.jrys_shape_f5f5f6_27c)
            findViewById<TextView>(R.id.tvFemale)!!.setTextColor(ContextCompat.getColor(this, R.color.color_FF577B))
            findViewById<TextView>(R.id.tvMale)!!.setTextColor(ContextCompat.getColor(this, R.color.color_323131))
            LogicUtil.setTVDrawableLeft(findViewById<TextView>(R.id.tvFemale)!!, R.mipmap.ic_female_on, 30, 30, 2)
            LogicUtil.setTVDrawableLeft(findViewById<TextView>(R.id.tvMale)!!, R.mipmap.ic_male_off, 30, 30, 2)
            //判断按钮是否是选中的
            findViewById<TextView>(R.id.tvOpenCustomize)!!.setBackgroundResource(if (hasSelectNum(mList)) R.drawable.shape_ff335a_25c else R.drawable.shape_d8d9db_c25)

        }else{
            mList.addAll(mListMale)
            findViewById<LinearLayout>(R.id.llFemale)!!.setBackgroundResource(R.drawable.jrys_shape_f5f5f6_27c)
            findViewById<LinearLayout>(R.id.llMale)!!.setBackgroundResource(R.drawable.shape_male_27c)
            findViewById<TextView>(R.id.tvFemale)!!.setTextColor(ContextCompat.getColor(this, R.color.color_323131))
            findViewById<TextView>(R.id.tvMale)!!.setTextColor(ContextCompat.getColor(this, R.color.color_079efb))
            LogicUtil.setTVDrawableLeft(findViewById<TextView>(R.id.tvFemale)!!, R.mipmap.ic_female_off, 30, 30, 2)
            LogicUtil.setTVDrawableLeft(findViewById<TextView>(R.id.tvMale)!!, R.mipmap.ic_male_on, 30, 30, 2)
            //判断按钮是否是选中的
            findViewById<TextView>(R.id.tvOpenCustomize)!!.setBackgroundResource(if (hasSelectNum(mList)) R.drawable.shape_007aff_25c else R.drawable.shape_d8d9db_c25)

        }
        var num = 0
        mList.forEach {
            if (JU.i(it,"num")>0) {
                num++
            }
        }
            findViewById<TextView>(R.id.tv_select_count)!!.text="选择感兴趣内容（$num/4）"
            // On the first call from initData the adapter is not attached yet, so the safe call
            // does nothing.
            findViewById<RecyclerView>(R.id.rvInteresting).adapter?.notifyDataSetChanged()
    }

    //设置默认选择几个SelectByDefault，记录选择顺序num
    private fun setSelectNumFlag(list: ArrayList<LinkedTreeMap<String, Any>>) {
        // flag counts every default item, and num numbers only the first four. With five defaults
        // they get 1, 2, 3 and 4, and the fifth keeps whatever "num" it had.
        var flag = 0
        var num =1
        list.forEach {
            if (JU.i(it,"SelectByDefault")==1) {
                if (++flag<=4) {
                    it["num"] = num++
                }
            }
        }
    }
    //检查是否有选中
     fun hasSelectNum(list: ArrayList<LinkedTreeMap<String, Any>>): Boolean {
        // Returns true as soon as one item has a positive "num". An empty list returns false.
        list.forEach {
            if (JU.i(it,"num")>0) {
                return true
            }
        }
        return false
    }
    //被选中的减一个
     fun subSelectNum(startPos:Int,list: ArrayList<LinkedTreeMap<String, Any>>) {

        // Closes the gap left by a removed pick. Removing pick 2 from picks 1, 2, 3 turns 3 into
        // 2. The removed item itself equals startPos, so it is not changed here.
        list.forEach {
            if (JU.i(it,"num")>startPos) {
                 it["num"]=JU.i(it,"num")-1
            }
        }
    }

    fun getAdapter(list: ArrayList<LinkedTreeMap<String, Any>>): BaseQuickAdapter<LinkedTreeMap<String, Any>, BaseViewHolder> {
        return object : BaseQuickAdapter<LinkedTreeMap<String, Any>, BaseViewHolder>(R.layout.v2_item_interesting, list) {
            override fun convert(holder: BaseViewHolder, map: LinkedTreeMap<String, Any>) {
                val tvImo = holder.getView<TextView>(R.id.tvInteresting)
                val tvNum = holder.getView<TextView>(R.id.tvInterestNum)
                tvImo.text = JU.s(map, "modelName")
                // The visibility of the number badge set here is what the click handler later uses
                // to tell a picked item from an unpicked one.
                val isContains = JU.i(map, "num") > 0
                tvNum.setVisible(isContains)
                tvNum.text = JU.i2s(map, "num")
                tvNum.setBackgroundResource(if (mGenderType==0) R.drawable.shape_red_c else R.drawable.shape_blue_c )
                when(mGenderType) {
                    0 -> {tvImo.setTextColor(ContextCompat.getColor(GlobApplication.getInstance(),  if (isContains) R.color.color_FF577B else R.color.color_323131)) }
                    1 -> {tvImo.setTextColor(ContextCompat.getColor(GlobApplication.getInstance(),  if (isContains) R.color.color_079efb else R.color.color_323131))}
                }
                val shape = if (mGenderType==0) R.drawable.shape_female_27c else R.drawable.shape_male_27c
                tvImo.setBackgroundResource(if (isContains) shape else R.drawable.shape_f5f5f6_c4 )
                holder.itemView.setOnClickListener {
                    if (tvNum.visibility == View.VISIBLE) {//移除其他选中的序号
                        // The other picks must be renumbered before this item's "num" is cleared.
                        // This works because subSelectNum needs the removed item's old value as
                        // its threshold.
                        subSelectNum(Util.parserInt(mList[holder.layoutPosition]["num"].toString()),mList)
                        mList[holder.layoutPosition].put("num",0)
                        var num2 = 0
                        mList.forEach {
                            if (JU.i(it,"num")>0) {
                                num2++
                            }
                        }
                        // Recounts after removal, so the counter can never go below the real
                        // number of picks.
                        findViewById<TextView>(R.id.tv_select_count)!!.text="选择感兴趣内容（$num2/4）"

                        notifyDataSetChanged()
                    }else{
                        var num = 0
                        var maxNum=0
                        mList.forEach {
                            if (JU.i(it,"num")>0) {
                                num++
                            }
                            // Picks stay numbered 1 to n because removals renumber them, so
                            // maxNum+1 gives the next position in order. With picks 1 and 2 the
                            // new item gets 3.
                            maxNum = JU.i(it,"num").coerceAtLeast(maxNum)
                        }
                        if (num<4) {
                            // The counter shows the count after adding this item. It is written
                            // only when there is room, before the limit check.
                            findViewById<TextView>(R.id.tv_select_count)!!.text="选择感兴趣内容（${num + 1}/4）"
                        }
                        if (num==4) {
                            LogicUtil.showToastLong("只可选4个兴趣内容~")
                            // With four picks already made, the fifth tap only shows a toast and
                            // leaves the button and list unchanged.
                            return@setOnClickListener
                        }else{
                            tvImo.setBackgroundResource(shape)
                            tvNum.setVisible(true)
                            mList[holder.layoutPosition].put("num",maxNum+1)
                            tvNum.text =(maxNum+1).toString()
                        }

                    }
                    // Refreshes the open button after either a pick or a removal, using the same
                    // colour rule as setData.
                    findViewById<TextView>(R.id.tvOpenCustomize)!!.setBackgroundResource(
                        if (mGenderType==0) {
                            if(hasSelectNum(mList)) R.drawable.shape_ff335a_25c else R.drawable.shape_d8d9db_c25
                        } else {
                            if(hasSelectNum(mList)) R.drawable.shape_007aff_25c else R.drawable.shape_d8d9db_c25
                        }
                    )
                    // Redraws every row so badges renumbered by subSelectNum show their new
                    // values.
                    notifyDataSetChanged()
                }
            }
        }
    }

    //loadInterAd
    private val adHelperPreMovieVertical: AdHelperHybridVerticalPreMovie by lazy {
        // The helper is built on first use in loadInterAd. The container it gets is a new
        // LinearLayout that is not attached to this screen's layout.
        val flBannerAdContainer = LinearLayout(mContext)
        val adConfig = AdConfigUtil.prepareAdConfig("home_interstitial")
        AdHelperHybridVerticalPreMovie(this, "home_interstitial", flBannerAdContainer, adConfig)
    }
    private val adHomeInterListener: VerticalPreMovieListener = object : VerticalPreMovieListener {
        override fun onAdStartRequest(providerType: String) {
            startAdTime = System.currentTimeMillis()
            UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", providerType, "首页_插屏")
            UmengEvent.adRequest(providerType, "home_interstitial", "home_interstitial")
        }
        override fun onAdLoaded(providerType: String) {
            UmengEvent.adLoaded(providerType, "home_interstitial", "home_interstitial")
        }
        override fun onAdFailed(providerType: String, failedMsg: String?) {
            UmengEvent.ad_event(mContext, "POLY_AD_FAIL", providerType, "首页_插屏_" + failedMsg)
            UmengEvent.adFailed(providerType, "home_interstitial", "home_interstitial", failedMsg)
        }

        override fun onAdFailedAll(failedMsg: String?) {
            AdUmengEvent.adPositionAction("home_interstitial", AdActionType.Fail, failedMsg)
        }

        override fun onAdClicked(providerType: String) {
            UmengEvent.ad_event(mContext, "AD_POLY_CLICK", providerType, "首页_插屏")
            UmengEvent.adClicks(providerType, "home_interstitial", "home_interstitial")
        }

        override fun onAdExpose(providerType: String) {
            UmengEvent.ad_event(mContext, "AD_POLY_SHOW", providerType, "首页_插屏")
            UmengEvent.adExposed(providerType, "home_interstitial", "home_interstitial")
            UmengEvent.statisticAdShowTime(mContext, "home_interstitial",
                System.currentTimeMillis() - startAdTime)
        }

        override fun onAdClose(providerType: String) {//插屏关闭
            // On close, an event is posted asking for the "home_interstitial" ad to be reloaded.
            EventBus.getDefault().post(AdPreloadEvent("home_interstitial", AdEventType.RELOAD.type, null, null))
        }
    }

    //插屏加载
    private fun loadInterAd() {
        // The ad loads only when the home interstitial switch is on, children mode is off, ads are
        // initialized and the user is not a charged user.
        if (SpManager.playAdStop.isAdHomeInter &&
            !SpManager.isChildrenModeOpen &&
            SpManager.isAdInitialized &&
            !SpManager.isChargedUser) {
            adHelperPreMovieVertical.loadAndShow(adHomeInterListener)
        }
    }

    companion object {
        /**
         * Starts this screen using ActivityUtils.
         */
        fun action() {
            ActivityUtils.startActivity(CustomVivoActivity::class.java)
        }
    }

}

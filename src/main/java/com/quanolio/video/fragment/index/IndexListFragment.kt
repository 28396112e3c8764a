package com.quanolio.video.fragment.index

import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.http.Api

/**
 * The page of each home tab in normal mode, which IndexFragment creates under this name: the list of
 * IndexListSimpleFragment, loading the modules of the tab's modelId (the custom tab 10001 from the
 * picked model ids, the first tab from the home data the boot cached).
 */
class IndexListFragment : IndexListSimpleFragment() {

    override fun initBeforeGetData() {
        super.initBeforeGetData()
        mModelId = requireArguments().getInt("modelId")
        mModeIndex = requireArguments().getInt("modelIndex")
        mModelName = requireArguments().getString("modelName", "")
    }

    override fun getData(currentPage: Int, showLoading: Boolean) {
        if (currentPage != 1) return super.getData(currentPage, showLoading)
        resetData()
        val homeRespBean = GlobApplication.getInstance().homeRespBean
        if (mModelId == 10001) {
            Api.loadIndexModelListByIds(LogicUtil.getCustomData(), IndexModelListByIdsCallback(LogicUtil.getCustomData(), this, currentPage))
        } else if (homeRespBean != null && homeRespBean.cacheModeId == mModelId) {
            UmengEvent.userHomeShow()
            processModeList(currentPage, homeRespBean.model_list)
        } else {
            loadIndexModelList(currentPage)
        }
    }
}

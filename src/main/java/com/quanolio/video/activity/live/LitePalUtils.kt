/*
 * Stores and queries live-channel history, collected channels, playbill entries and drama unlock
 * progress in the LitePal database. History and collections share the GetChannelBean table and are
 * told apart by the isDbType column, which every query and delete for them filters on. Each save
 * first deletes any row with the same key, then stores a Gson copy of the bean. As a result, each
 * key holds at most one row per type.
 */
package com.quanolio.video.activity.live

import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.Gson
import com.quanolio.video.entity.DramaData
import com.quanolio.video.entity.GetChannelBean
import com.quanolio.video.entity.PlaybillBean
import org.litepal.crud.DataSupport

/**
 * Stateless singleton; callers use it directly and no setup call is needed before any method.
 */
object LitePalUtils {

    /**
     * Clears collections and the whole playbill table, but leaves history rows in place.
     */
    fun clearLiveAll(){
        clearCollection()
        clearPlaybill()
    }

    fun saveHistory(bean: GetChannelBean){

        // Deleting first means re-saving a channel replaces its history row instead of adding a
        // second one.
        deleteHistoryFromId(bean.channelId)
        // This mutates the caller's bean, not just the stored copy.
        bean.setDbType(GetChannelBean.history)
        // A null copy, when Gson fails, is silently not saved, so the earlier delete still takes
        // effect.
        val getChannelBean = modelAToB(bean, GetChannelBean::class.java)
        getChannelBean?.save()

    }

    fun deleteHistoryFromId(channelId:Int) {
        DataSupport.deleteAll(
            GetChannelBean::class.java,
            "channelId = ? and isDbType = ?",
            channelId.toString(),
            GetChannelBean.history
        )
    }

    fun clearHistory(){
        // Removes only history-typed rows, so collections in the same table survive.
        DataSupport.deleteAll(GetChannelBean::class.java, "isDbType = ?", GetChannelBean.history)

    }

    fun findAllHistoryFromId(historyId:String) : List<GetChannelBean> {
        return DataSupport.where(
            "channelId = ? and isDbType = ?",
            historyId,
            GetChannelBean.history
        ).find(GetChannelBean::class.java)
    }

    fun findAllHistory() : List<GetChannelBean> {
        return DataSupport.where(
            "isDbType = ?",
            GetChannelBean.history
        ).find(GetChannelBean::class.java)
    }

    fun saveCollection(bean: GetChannelBean){

        deleteCollectionFromId(bean.channelId)
        bean.setDbType(GetChannelBean.collection)
        val getChannelBean = modelAToB(bean, GetChannelBean::class.java)
        getChannelBean?.save()
    }

    fun deleteCollectionFromId(channelId:Int) {
        DataSupport.deleteAll(
            GetChannelBean::class.java,
            "channelId = ? and isDbType = ?",
            channelId.toString(),
            GetChannelBean.collection
        )
    }

    fun clearCollection(){
        DataSupport.deleteAll(GetChannelBean::class.java, "isDbType = ?", GetChannelBean.collection)
    }

    /**
     * Despite the parameter name, this matches collection rows by channelId.
     */
    fun findAllCollectionFromId(historyId:Int) : List<GetChannelBean> {
        return DataSupport.where(
            "channelId = ? and isDbType = ?",
            historyId.toString(),
            GetChannelBean.collection
        ).find(GetChannelBean::class.java)
    }

    fun findAllCollection() : List<GetChannelBean> {
        return DataSupport.where(
            "isDbType = ?",
            GetChannelBean.collection
        ).find(GetChannelBean::class.java)
    }

    fun clearPlaybill(){ // 删除表数据
        DataSupport.deleteAll(PlaybillBean::class.java)
    }

    fun deletePlaybill(playbillBean:PlaybillBean?){
        // A null bean passes the text "null" as the id argument.
        DataSupport.deleteAll(PlaybillBean::class.java,"playbillId = ?",playbillBean?.playbillId.toString())
    }

    fun findAllPlaybillFromId(playbillId:Int) : List<PlaybillBean> {
        return DataSupport.where(
            "playbillId = ?",
            playbillId.toString()
        ).find(PlaybillBean::class.java)
    }

    fun findAllPlaybill() : List<PlaybillBean> {
        return DataSupport.findAll(PlaybillBean::class.java)
    }

    fun savePlaybill(playbillBean: PlaybillBean){
        DataSupport.deleteAll(PlaybillBean::class.java,"playbillId = ?",playbillBean.playbillId.toString())
        val bean = modelAToB(playbillBean, PlaybillBean::class.java)
        bean?.save()
    }


    /**
     * Round-trips through JSON to build a fresh instance of bClass, and returns null on any
     * exception instead of throwing.
     */
    private fun <T> modelAToB(modelA: Any?, bClass: Class<T>): T? {
        return try {
            val gson = Gson()
            val jsonData = gson.toJson(modelA)
            val modelAObject: T = gson.fromJson(jsonData, bClass)
            return modelAObject
        } catch (e: Exception) {
            null
        }
    }

    fun saveDrama(dramaId:Int,unlockIndex:Int){
        // Delete then insert keeps one unlock record per dramaId.
        DataSupport.deleteAll(DramaData::class.java,"dramaId = ?",dramaId.toString())
        DramaData(dramaId,unlockIndex).save()
    }

    fun findDramasById(dramaId: String): DramaData? {
        val find = DataSupport.where(
            "dramaId = ?",
            dramaId
        ).find(DramaData::class.java)

        // Returns the first matching row, or null when no row matches.
        return if (ObjectUtils.isNotEmpty(find)){
            return find?.get(0)
        } else {
            null
        }

    }
}

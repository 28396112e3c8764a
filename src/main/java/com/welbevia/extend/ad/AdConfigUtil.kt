/*
 * Reads one position's ad configuration through a registered callback, copies it into shared
 * lookup maps, and returns each provider's boost. prepareAdConfig fetches the position bean and
 * stores its dispatch mode in TogetherAd.mDispatchTypeMap. For each provider entry that is
 * present, it writes the ad id into that provider's id map and the type and model into the maps
 * held here, all keyed by the alias. These maps are process-wide state: a call overwrites entries
 * for its alias, and nothing here removes them.
 */
package com.welbevia.extend.ad

import com.welbevia.ads.core.DispatchType
import com.welbevia.ads.core.TogetherAd
import com.welbevia.ads.gdt.TogetherAdGdt
import com.welbevia.ads.gromore.TogetherAdGroMore
import com.welbevia.ads.ks.TogetherAdKs
import com.welbevia.ads.topon.TogetherAdTopon
import com.welbevia.extend.ad.bean.AdConfigDispatch
import com.welbevia.extend.ad.bean.AdConfigPositionBean
import com.welbevia.extend.ad.bean.AdConfigProviderBean

object AdConfigUtil {

    /**
     * Supplies the position bean for an alias. A null result makes prepareAdConfig return an empty
     * map without changing any shared map.
     */
    interface AdConfigCallback{
        fun getAdConfigPosition(adAlias:String): AdConfigPositionBean?
    }

    /**
     * Must be assigned before prepareAdConfig is called. While it is null, every call returns an
     * empty map.
     */
    var adConfigCallback : AdConfigCallback? = null

    fun prepareAdConfig(adAlias: String): LinkedHashMap<String, Int> {
        // 通用处理
        var positionConfig = adConfigCallback?.getAdConfigPosition(adAlias)?:return LinkedHashMap()
        if (positionConfig.ads==null){
            return LinkedHashMap()
        }
        // Only the two known dispatch strings write an entry. A null or unknown value leaves any
        // earlier entry for this alias in place.
        if (positionConfig.dispatch == AdConfigDispatch.Priority.type){
            TogetherAd.mDispatchTypeMap[adAlias] = DispatchType.Priority
        } else if (positionConfig.dispatch == AdConfigDispatch.Proportion.type){
            TogetherAd.mDispatchTypeMap[adAlias] = DispatchType.Random
        }
        // The linked map keeps insertion order topon, gm, gdt, ks. For example, config with gdt
        // boost 3 and ks boost 1 returns {"gdt"=3, "ks"=1}.
        val boostByProvider = linkedMapOf<String, Int>()
        /*
         * 通用元素替换
         */
        positionConfig.ads.topon?.apply {
            // A null id writes nothing, so an id stored by an earlier call for this alias stays.
            ad_id?.apply {
                TogetherAdTopon.idMapTopOn[adAlias] = ad_id
            }
            type?.apply {
                typeMapTopon[adAlias] = type
            }
            model?.apply {
                modeMapTopon[adAlias] = model
            }
            // The boost is recorded whenever the provider entry exists, even if its id, type and
            // model are all null.
            boostByProvider[AdProviderType.TOPON.type] = boost
        }
        positionConfig.ads.gm?.apply {
            ad_id?.apply {
                TogetherAdGroMore.idMapGroMore[adAlias] = ad_id
            }
            type?.apply {
                typeMapGromore[adAlias] = type
            }
            model?.apply {
                modeMapGromore[adAlias] = model
            }
            boostByProvider[AdProviderType.GROMORE.type] = boost
        }
        positionConfig.ads.gdt?.apply {
            ad_id?.apply {
                TogetherAdGdt.idMapGDT[adAlias] = ad_id
            }
            type?.apply {
                typeMapGdt[adAlias] = type
            }
            model?.apply {
                modeMapGdt[adAlias] = model
            }
            boostByProvider[AdProviderType.GDT.type] = boost
        }
        positionConfig.ads.ks?.apply {
            ad_id?.apply {
                TogetherAdKs.idMapKs[adAlias] = ad_id
            }
            type?.apply {
                typeMapKs[adAlias] = type
            }
            model?.apply {
                modeMapKs[adAlias] = model
            }
            boostByProvider[AdProviderType.KS.type] = boost
        }
        return boostByProvider
    }


    /**
     * Model and type strings per alias, filled only by prepareAdConfig and read elsewhere by
     * alias.
     */
    val modeMapGromore = HashMap<String, String>()
    val typeMapGromore = HashMap<String, String>()
    val modeMapTopon = HashMap<String, String>()
    val typeMapTopon = HashMap<String, String>()
    val modeMapGdt = HashMap<String, String>()
    val typeMapGdt = HashMap<String, String>()
    var modeMapKs = HashMap<String, String>()
    var typeMapKs = HashMap<String, String>()

}

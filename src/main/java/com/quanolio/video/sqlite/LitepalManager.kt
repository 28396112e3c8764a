/*
 * Static helpers over LitePal's DataSupport for two local tables, CollectDataBase and
 * FollowDataBase. Rows are matched on the pair of objectId and type. Insert helpers save each
 * entity in turn, lookups and deletes filter on that pair, and bulk helpers clear one or both
 * tables.
 */
package com.quanolio.video.sqlite

import com.quanolio.video.entity.CollectDataBase
import com.quanolio.video.entity.FollowDataBase

import org.litepal.crud.DataSupport

class LitepalManager {

    companion object {
        /**
         * Saves each element separately, so one list can hold subclasses of CollectDataBase and
         * each is stored by its own save.
         */
        fun addCollectInfo(list: MutableList<out CollectDataBase>) {
            list.forEach { it.save() }
        }

        fun addFollowInfo(list: MutableList<out FollowDataBase>) {
            list.forEach { it.save() }
        }

        /**
         * Deletes every CollectDataBase row whose objectId and type both match, not just one row;
         * both values are passed to the query as strings.
         */
        fun deleteCollectData(collectDataBase: CollectDataBase) {
            DataSupport.deleteAll(
                CollectDataBase::class.java,
                "objectId = ? and type = ?",
                collectDataBase.objectId.toString(),
                collectDataBase.type.toString()
            )
        }

        /**
         * Selects only the two key columns, since the result is used only to test whether any
         * matching row exists.
         */
        fun checkCollectDataBase(collectDataBase: CollectDataBase): Boolean {
            return DataSupport.select("objectId", "type")
                .where(
                    "objectId = ? and type = ?",
                    collectDataBase.objectId.toString(),
                    collectDataBase.type.toString()
                ).find(CollectDataBase::class.java).isNotEmpty()
        }

        fun getCollectDataBase(): MutableList<CollectDataBase> {
            return DataSupport.findAll(CollectDataBase::class.java)
        }

        private fun checkFollowDataBase(followDataBase: FollowDataBase): Boolean {
            return DataSupport.select("objectId", "type")
                .where(
                    "objectId = ? and type = ?",
                    followDataBase.objectId.toString(),
                    followDataBase.type.toString()
                ).find(FollowDataBase::class.java).isNotEmpty()
        }

        fun deleteAllCollect() {
            DataSupport.deleteAll(CollectDataBase::class.java)
        }

        fun deleteAllFollow() {
            DataSupport.deleteAll(FollowDataBase::class.java)
        }

        /**
         * Clears the collect table first and then the follow table.
         */
        fun deleteAll() {
            deleteAllCollect()
            deleteAllFollow()
        }
    }


}

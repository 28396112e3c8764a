package com.quanolio.video.entity

import java.io.Serializable

/*
"name": "互动3（互）",
                    "rank": 2,
                    "id": 104625,
                    "leaves": 0,
                    "type": 0,
                    "childNodeType": "&",
                    "parentId": 104622,
                    "status": 1
            类型 0 频道   1 组
 */
class TvGroupBean(
    //是否有子节点 叶子，非叶子 0：叶子1：非叶子
    val leaves: Int,
    val name: String,
    val rank: Int,
    val id: Int,
    //0频道  1组
    val type: Int,
    //组包含 类型 & @ #
    val childNodeType: String,
    val parentId: Int,
    val status: Int
) : Serializable

/*
 * Decides whether a video part gets the VIP-only or recommended cover, using a shared static list
 * of per-source unlock rules.
 */
package com.quanolio.video.entity;

import com.quanolio.video.common.LogicUtil;

import java.util.List;

public class AppData {

    /**
     * Shared across the app and null until assigned elsewhere; while it is null or empty the cover
     * check always returns false.
     */
    public static List<SourceUnlockConfigBean> SOURCE_UNLOCK_CONFIG;

    /**
     * 是否显示VIP专属、精品推荐，还有图片
     */
    public static boolean isShowVideoVipOrFreeCover(SourceWeight sourceWeight, VideoPart videoPart) {
        boolean isDisplayCover = false;
        // Paid members never see the cover, because the whole search is skipped when LogicUtil
        // reports a VIP member.
        if (SOURCE_UNLOCK_CONFIG != null && videoPart != null && !SOURCE_UNLOCK_CONFIG.isEmpty() &&
                !LogicUtil.INSTANCE.isPPVIPMember()) {
            for (SourceUnlockConfigBean bean : SOURCE_UNLOCK_CONFIG) {
                if (sourceWeight.getId() == bean.getSource()) {
                    // For example, with source id 5 whose value list is [2, 7] and a part flag of
                    // 7, the result is true. The break leaves only this inner loop, so later beans
                    // are still scanned, but the result cannot go back to false.
                    for (Integer flag : bean.getValue()) {
                        if (flag.intValue() == videoPart.getFlag()) {
                            isDisplayCover = true;
                            break;
                        }
                    }
                }
            }
        }
        return isDisplayCover;
    }

}

/*
 * Live search reply whose lists sit one level down, under data.
 */
package com.quanolio.video.entity.search;

import com.quanolio.video.entity.PlaybillBean;
import com.quanolio.video.entity.TvChannelBean;

import java.util.List;

/**
 * Live results: channels and programmes
 */
public class LiveSearch {
    public DataBean data;

    /**
     * The getters return the lists as stored, so a list is null when the reply left it unset.
     */
    public static class DataBean {
        public List<TvChannelBean> channel;
        public List<PlaybillBean> playbill;

        public List<TvChannelBean> getChannel() {
            return channel;
        }

        public List<PlaybillBean> getPlaybill() {
            return playbill;
        }
    }
}

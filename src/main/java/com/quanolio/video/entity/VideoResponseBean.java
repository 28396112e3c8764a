/*
 * Response wrapper whose data is a list of ShortVideoEntity; status fields come from BaseBean.
 */
package com.quanolio.video.entity;

import java.util.List;

public class VideoResponseBean extends BaseBean {
    private List<ShortVideoEntity> data;

    public List<ShortVideoEntity> getData() {
        return data;
    }
}

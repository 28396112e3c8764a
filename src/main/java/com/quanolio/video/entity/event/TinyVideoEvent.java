/*
 * Wraps a ShortVideoEntity list that only the constructor sets, because the field is private and
 * no setter exists.
 */
package com.quanolio.video.entity.event;

import com.quanolio.video.entity.ShortVideoEntity;

import java.util.List;

public class TinyVideoEvent {

    private List<ShortVideoEntity> list;

    public List<ShortVideoEntity> getList(){
        return list;
    }

    public TinyVideoEvent(List<ShortVideoEntity> list){
        this.list = list;
    }

}

package com.quanolio.video.entity;

import java.util.List;

/**
 * 源的解锁配置: the part flags of a source that show the VIP/free cover
 */
public class SourceUnlockConfigBean {
    private int source;
    private List<Integer> value;

    public int getSource() {
        return source;
    }

    public List<Integer> getValue() {
        return value;
    }
}

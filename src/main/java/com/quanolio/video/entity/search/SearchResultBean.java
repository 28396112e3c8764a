package com.quanolio.video.entity.search;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果: one result a videoType (4 videos, 3 live, 2 short), its content a JSON text
 */
public class SearchResultBean implements Serializable {
    public List<ResultsBean> results;

    public boolean isEmpty() {
        return results == null || results.isEmpty();
    }

    public static class ResultsBean implements Serializable {
        public int videoType;
        public String content;
    }
}

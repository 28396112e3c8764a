package com.quanolio.video.entity.search;

import java.util.List;

/**
 * 搜索结果: one result a videoType (4 videos, 3 live, 2 short), its content a JSON text
 */
public class SearchResultBean {
    public List<ResultsBean> results;

    public boolean isEmpty() {
        return results == null || results.isEmpty();
    }

    public static class ResultsBean {
        public int videoType;
        public String content;
    }
}

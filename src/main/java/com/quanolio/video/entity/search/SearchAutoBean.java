package com.quanolio.video.entity.search;

import java.util.List;

/**
 * 搜索联想: results[0].keywords is a JSON array of words
 */
public class SearchAutoBean {
    public List<ResultsBean> results;

    public static class ResultsBean {
        public String keywords;
    }
}

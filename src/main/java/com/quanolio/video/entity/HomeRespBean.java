/*
 * Holds the home page response: the top template titles, the module list and a content dictionary.
 * It also holds a cache mode id that the caller sets.
 */
package com.quanolio.video.entity;

import com.quanolio.video.entity.index.IndexModelList;
import com.quanolio.video.entity.index.IndexTopTitle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HomeRespBean implements Serializable {

    /**
     * Primitive int, so it reads 0 until setCacheModeId is called.
     */
    private int cacheModeId;
    private List<IndexTopTitle> template_list;
    private List<IndexModelList> model_list;
    /**
     * Each integer key maps to a list of rows, and each row is a plain string-to-string map, so
     * callers read values by key name rather than through typed fields.
     */
    private Map<Integer, List<Map<String, String>>> content_dict;


    public List<IndexTopTitle> getTemplate_list() {
        return template_list;
    }

    public int getCacheModeId() {
        return cacheModeId;
    }

    /**
     * The parameter is named with an m prefix, so the assignment writes the field directly without
     * needing this.
     */
    public void setCacheModeId(int mCacheModeId) {
        cacheModeId = mCacheModeId;
    }

    public void setTemplate_list(List<IndexTopTitle> template_list) {
        this.template_list = template_list;
    }

    public List<IndexModelList> getModel_list() {
        return model_list;
    }

    public void setModel_list(List<IndexModelList> model_list) {
        this.model_list = model_list;
    }

    public Map<Integer, List<Map<String, String>>> getContent_dict() {
        return content_dict;
    }

    public void setContent_dict(Map<Integer, List<Map<String, String>>> content_dict) {
        this.content_dict = content_dict;
    }


}

/*
 * Models a live channel with its id, name, icon list, comma-separated group ids and playback sort
 * code. Gson fills jctv_state from the JSON key "cibn". The playback sort getter returns the
 * stored text in upper case. Clone produces a shallow copy.
 */
package com.quanolio.video.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Channel implements Serializable, Cloneable {

    private static final long serialVersionUID = -3518047262664102390L;
    private String id;
    private String name;

    /**
     * Filled from the JSON key "cibn" when read with Gson, not from a key named after the field.
     */
    @SerializedName("cibn")
    private String jctv_state;
    /**
     * 频道图标
     **/
    private ArrayList<String> rimage;
    /**
     * 频道所属分类逗号分隔
     **/
    private String group_id;
    private String playback_sort;

    public Channel() {
    }

    public Channel(String id, String name, ArrayList<String> rimage, String group_id) {
        this.id = id;
        this.name = name;
        this.rimage = rimage;
        this.group_id = group_id;
    }

    /**
     * Shallow copy: the rimage list is shared between the clone and the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Channel o = null;
        try {
            o = (Channel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public String getJctv_state() {
        return jctv_state;
    }

    public void setJctv_state(String jctv_state) {
        this.jctv_state = jctv_state;
    }

    @Override
    public String toString() {
        // Renders group id, channel id and name in bracketed form. Null fields print as "null".
        return "分组ID[" + group_id + "]频道ID[" + id + "]频道名称[" + name + "]";
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getId() {
        return id;
    }

    /**
     * Exposes the rimage field under the name image, so getImage and setImage read and write the
     * same list that the constructor sets.
     */
    public ArrayList<String> getImage() {
        return rimage;
    }

    public void setImage(ArrayList<String> image) {
        this.rimage = image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored value in upper case, for example "hd2" becomes "HD2", and returns ""
     * instead of null when nothing is stored.
     */
    public String getPlayback_sort() {
        return toUpperCase(playback_sort);
    }

    public void setPlayback_sort(String playback_sort) {
        this.playback_sort = playback_sort;
    }

    /**
     * Converts one character at a time and copies anything that is not lowercase unchanged, so
     * digits and symbols pass through. Null or empty input gives "".
     */
    private String toUpperCase(String str) {
        if (str == null || TextUtils.isEmpty(str))
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            Character c = str.charAt(i);
            if (Character.isLowerCase(c)) {
                sb.append(Character.toUpperCase(c));
            } else {
                sb.append(c);
            }

        }
        return sb.toString();
    }
}

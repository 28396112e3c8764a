/*
 * Request data for a search: a keyword, a uuid, a page number and a version string, plus three
 * nested objects whose fields Gson writes under the numeric keys "2", "3" and "4".
 */
package com.quanolio.video.entity.search;

import com.google.gson.annotations.SerializedName;

public class SearchBody {

  public ClientIdBean clientId;
  public AreaIdsBean areaIds;
  public String uuid;
  public String keyword;
  /**
   * A primitive int, so a body that never sets it carries page 0.
   */
  public int page;
  public String version;
  public VideoTypesBean videoTypes;

  public ClientIdBean getClientId() {
    return clientId;
  }

  public void setClientId(ClientIdBean clientId) {
    this.clientId = clientId;
  }

  public AreaIdsBean getAreaIds() {
    return areaIds;
  }

  public void setAreaIds(AreaIdsBean areaIds) {
    this.areaIds = areaIds;
  }

  public VideoTypesBean getVideoTypes() {
    return videoTypes;
  }

  public void setVideoTypes(VideoTypesBean videoTypes) {
    this.videoTypes = videoTypes;
  }

  /**
   * Gson writes each field under its annotated key, so videoTypeShort goes out as "2",
   * videoTypeLive as "3" and videoTypeLong as "4". With Gson's default settings a null field is
   * left out of the output. AreaIdsBean and ClientIdBean below use the same key mapping.
   */
  public static class VideoTypesBean {

    @SerializedName("3")
    public String videoTypeLive;
    @SerializedName("4")
    public String videoTypeLong;
    @SerializedName("2")
    public String videoTypeShort;
  }

  public static class AreaIdsBean {

    @SerializedName("3")
    public String areaIdLive;
    @SerializedName("4")
    public String areaIdLong;
    @SerializedName("2")
    public String areaIdShort;
  }

  public static class ClientIdBean {

    @SerializedName("3")
    public String clientIdLive;
    @SerializedName("4")
    public String clientIdLong;
    @SerializedName("2")
    public String clientIdShort;
  }
}

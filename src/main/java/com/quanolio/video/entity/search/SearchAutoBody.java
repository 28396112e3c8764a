/*
 * Plain data holder for a keyword, a uuid and a list of video types.
 */
package com.quanolio.video.entity.search;

import java.util.List;

public class SearchAutoBody {

  public String keyword;
  public String uuid;
  public List<String> videoTypes;

}

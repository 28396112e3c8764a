/*
 * Gson type token that carries List<VideoPlayBean>, so a JSON array can be parsed into that
 * generic list type.
 */
package com.quanolio.video.fragment.index

import com.google.gson.reflect.TypeToken
import com.quanolio.video.entity.VideoPlayBean

class LoadConfigDataListType : TypeToken<List<VideoPlayBean>>() {
}

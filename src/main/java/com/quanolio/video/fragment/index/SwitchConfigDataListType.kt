/*
 * Gson type token for a nullable list of nullable VideoPlayBean items.
 */
package com.quanolio.video.fragment.index

import com.google.gson.reflect.TypeToken
import com.quanolio.video.entity.VideoPlayBean

internal class SwitchConfigDataListType : TypeToken<List<VideoPlayBean?>?>()

/*
 * Gson type token for a nullable list of nullable IndexModelList items.
 */
package com.quanolio.video.fragment.index

import com.google.gson.reflect.TypeToken
import com.quanolio.video.entity.index.IndexModelList

internal class AbTestWtvVideoListType : TypeToken<List<IndexModelList?>?>()

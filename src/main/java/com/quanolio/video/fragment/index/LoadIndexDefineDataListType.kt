/*
 * Gson type token for a nullable list of nullable IndexVideoModel items.
 */
package com.quanolio.video.fragment.index

import com.google.gson.reflect.TypeToken
import com.quanolio.video.entity.index.IndexVideoModel

internal class LoadIndexDefineDataListType : TypeToken<List<IndexVideoModel?>?>()

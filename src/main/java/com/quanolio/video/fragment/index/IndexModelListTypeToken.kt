/*
 * Gson TypeToken that captures the List<IndexModelList> type for generic deserialization.
 */
package com.quanolio.video.fragment.index

import com.google.gson.reflect.TypeToken
import com.quanolio.video.entity.index.IndexModelList

internal class IndexModelListTypeToken : TypeToken<List<IndexModelList>>()

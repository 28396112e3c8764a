/*
 * Gson type token that carries the generic type List<IndexModelList>, so a JSON array can be
 * parsed into that list type.
 */
package com.quanolio.video.fragment.index

import com.google.gson.reflect.TypeToken
import com.quanolio.video.entity.index.IndexModelList

class AbTestWtvVideoTypeToken : TypeToken<List<IndexModelList>>() {
}

/*
 * Gson type token that captures the generic List<AdComplianceBean> type for deserializing lists.
 */
package com.quanolio.video.common

import com.google.gson.reflect.TypeToken
import com.quanolio.video.entity.AdComplianceBean

class AdComplianceBeanListToken : TypeToken<List<AdComplianceBean>>()

/*
 * Gson type token capturing List<JumpBean> so lists of that type can deserialize.
 */
package com.quanolio.video.common

import com.google.gson.reflect.TypeToken
import com.quanolio.video.entity.JumpBean

class JumpBeanListToken : TypeToken<List<JumpBean>>()

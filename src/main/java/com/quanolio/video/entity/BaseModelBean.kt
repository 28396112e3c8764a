/*
 * Base for entities stored through LitePal's DataSupport that can also be passed as Serializable.
 */
package com.quanolio.video.entity

import java.io.Serializable
import org.litepal.crud.DataSupport

open class BaseModelBean:DataSupport(),Serializable {
}

/*
 * Text span that draws underlined text in a given color and opens an in-app browser page when
 * tapped. The URL and title go as "url" and "title" extras to UserPrivateBrowserActivity, launched
 * from the held activity.
 */
package com.quanolio.video.common

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.quanolio.video.http.InterceptorUtil
import com.quanolio.video.x5.UserPrivateBrowserActivity

class ClickSpan(
    private val url: String,
    private val title: String,
    private val activity: Activity,
    private val textColor: String
) : ClickableSpan() {

    override fun onClick(widget: View) {
        val intent = Intent()
        // The stored URL is not passed as is; InterceptorUtil.replaceWithFirstServerDomain
        // rewrites it first.
        intent.putExtra("url", InterceptorUtil.replaceWithFirstServerDomain(url))
        intent.putExtra("title", title)
        intent.setClass(activity, UserPrivateBrowserActivity::class.java)
        activity.startActivity(intent)

    }

    override fun updateDrawState(ds: TextPaint) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // name it doesn't know or a malformed hex value.
        ds.color = Color.parseColor(textColor)
        ds.isUnderlineText = true
    }

}

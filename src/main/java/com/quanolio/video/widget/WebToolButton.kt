/*
 * A compound button that inflates view_web_tool_btn into itself and pairs an image with a label.
 * init() stores the label and two drawable ids, where -1 means none. setCustomEnabled later uses
 * those ids and two fixed text colors to draw the enabled or disabled look, so init() should come
 * first; otherwise only the colors change.
 */
package com.quanolio.video.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quanolio.video.R

class WebToolButton(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    private var view: View? = null
    private var imageView: ImageView? = null
    private var textView: TextView? = null
    private var mText: String = ""
    private var mImgResEnable: Int = -1
    private var mImgResDisable: Int = -1


    init {
        // With this as root, the layout is attached and View.inflate returns this, so view refers
        // to this widget itself.
        view = View.inflate(context, R.layout.view_web_tool_btn, this)
        imageView = view?.findViewById(R.id.image)
        textView = view?.findViewById(R.id.text)
    }

    fun init(txt: String, imgResEnable: Int = -1, imgResDisable: Int = -1) {
        mText = txt
        mImgResEnable = imgResEnable
        mImgResDisable = imgResDisable
        // An empty label keeps whatever text the inflated layout already shows.
        if (!TextUtils.isEmpty(txt)) {
            textView?.text = mText
        }
        if (mImgResEnable != -1) {
            imageView?.setImageResource(mImgResEnable)
        }
    }

    fun setCustomEnabled(isEnabled: Boolean) {
        imageView?.isEnabled = isEnabled
        textView?.isEnabled = isEnabled
        view?.isEnabled = isEnabled
        if (isEnabled) {
            if (mImgResEnable != -1) {
                imageView?.setImageResource(mImgResEnable)
            }
            textView?.setTextColor(Color.parseColor("#697685"))
        } else {
            if (mImgResEnable == -1 && mImgResDisable == -1) {
                // 没有可用的图片资源时不修改图片
            } else {
                // When only an enabled id was given, the disabled state keeps showing that same
                // image.
                imageView?.setImageResource(
                    if (mImgResDisable != -1) mImgResDisable else mImgResEnable
                )
            }
            textView?.setTextColor(Color.parseColor("#C5CAD0"))
        }
    }
}

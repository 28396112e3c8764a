/*
 * A single-line TextView that keeps its text scrolling as a marquee; the repeat limit of -1 means
 * it never stops.
 */
package com.quanolio.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One line of text that scrolls by itself.
 */
public class Marquee extends AppCompatTextView {

    public Marquee(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // Reporting focus lets the marquee keep running even while another view holds the real
        // focus.
        return true;
    }
}

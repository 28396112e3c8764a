// Stand-in for PowerfulStickyDecoration (com.gavin.com.library): a StickyDecoration whose group titles are the app's views.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.PowerGroupListener;

import java.util.HashMap;
import java.util.Map;

public class PowerfulStickyDecoration extends StickyDecoration {
    private final PowerGroupListener listener;
    private final Map<String, View> views = new HashMap<>();

    private PowerfulStickyDecoration(PowerGroupListener listener) {
        super(listener);
        this.listener = listener;
    }

    public static class Builder {
        private final PowerfulStickyDecoration decoration;

        private Builder(PowerGroupListener listener) {
            decoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public PowerfulStickyDecoration build() {
            return decoration;
        }
    }

    /** One title view per group name, laid out at the list's width and its own height. */
    @Override
    protected int groupHeight(int position, RecyclerView parent) {
        // The title's height here comes from measuring its view, while in the library it is the
        // builder's group height.
        String name = listener.getGroupName(position);
        View view = views.get(name);
        if (view == null) {
            view = listener.getGroupView(position);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            views.put(name, view);
        }
        int width = Math.max(0, parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
        if (view.getWidth() != width || view.isLayoutRequested()) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, width, view.getMeasuredHeight());
        }
        return view.getMeasuredHeight();
    }

    @Override
    protected void drawGroup(Canvas c, int position, String name, int left, int top, int right, int bottom) {
        c.save();
        c.translate(left, top);
        views.get(name).draw(c);
        c.restore();
    }
}

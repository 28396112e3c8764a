// Stand-in for StickyDecoration (com.gavin.com.library): draws each group's title above its first item; the top title sticks.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.GroupListener;

public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Background and text colour start at 0, which is fully transparent, so no title shows until
     * the builder sets them, while the library starts with a visible blue background and white
     * text.
     */
    private int height = 120, background, textColor, textSize = 40, sideMargin, divideHeight, divideColor;

    StickyDecoration(GroupListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private final StickyDecoration decoration;

        private Builder(GroupListener listener) {
            decoration = new StickyDecoration(listener);
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupBackground(int color) {
            decoration.background = color;
            return this;
        }

        public Builder setGroupHeight(int height) {
            decoration.height = height;
            return this;
        }

        public Builder setGroupTextSize(int size) {
            decoration.textSize = size;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            decoration.textColor = color;
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            decoration.sideMargin = margin;
            return this;
        }

        public Builder setDivideHeight(int height) {
            decoration.divideHeight = height;
            return this;
        }

        public Builder setDivideColor(int color) {
            decoration.divideColor = color;
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }

    private String name(int position) {
        return position < 0 ? null : listener.getGroupName(position);
    }

    /** Positions with no group name (null or empty) get no title. */
    private boolean startsGroup(int position) {
        String name = name(position);
        return !TextUtils.isEmpty(name) && !name.equals(name(position - 1));
    }

    protected int groupHeight(int position, RecyclerView parent) {
        return height;
    }

    protected void drawGroup(Canvas c, int position, String name, int left, int top, int right, int bottom) {
        paint.setColor(background);
        c.drawRect(left, top, right, bottom, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        c.drawText(name, left + sideMargin, (top + bottom - metrics.ascent - metrics.descent) / 2f, paint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || TextUtils.isEmpty(name(position))) return;
        // Only a group's first position gets the title space, while in a GridLayoutManager the
        // library also offsets the rest of that first row.
        outRect.top = startsGroup(position) ? groupHeight(position, parent) : divideHeight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = position == RecyclerView.NO_POSITION ? null : name(position);
            if (TextUtils.isEmpty(name)) continue;
            if (i == 0 || startsGroup(position)) {
                int groupHeight = groupHeight(position, parent);
                int bottom = Math.max(groupHeight, child.getTop());
                // the top title is pushed up by the next group's title
                if (i == 0 && position + 1 < state.getItemCount() && !name.equals(name(position + 1))) {
                    bottom = Math.min(bottom, child.getBottom());
                }
                drawGroup(c, position, name, left, bottom - groupHeight, right, bottom);
            } else if (divideHeight > 0) {
                paint.setColor(divideColor);
                c.drawRect(left, child.getTop() - divideHeight, right, child.getTop(), paint);
            }
        }
    }
}

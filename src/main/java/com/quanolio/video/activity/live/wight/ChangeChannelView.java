/*
 * Compound view that shows one label from a list of strings, with left and right arrows that step
 * through the list. Arrow clicks go through clickEvent, which moves currentPosition by one,
 * refreshes the label and arrows through updatePosition, and then tells the select listener.
 * setUpWithViewPager wires both directions: page changes update the label, and arrow clicks move
 * the pager. setData should come first, and a listener must be set before an arrow is clicked,
 * because clickEvent calls it directly.
 */
package com.quanolio.video.activity.live.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanolio.video.R;

import java.util.ArrayList;
import java.util.List;

public class ChangeChannelView extends LinearLayout {

    View view;
    TextView tvTxt;
    ImageView ivLeft;
    ImageView ivRight;
    List<String> mStrList;
    int currentPosition = 0;

    private OnSelectPositionListener onSelectPositionListener;

    public ChangeChannelView(Context context) {
        super(context);
        init(context);
    }

    public ChangeChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChangeChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        view = View.inflate(context, R.layout.view_change_channel, this);
        tvTxt = view.findViewById(R.id.tv_txt);
        ivLeft = view.findViewById(com.welbevia.extend.ad.R.id.iv_left);
        ivRight = view.findViewById(R.id.iv_right);

        // Starts empty, so updatePosition ignores every position until setData supplies entries.
        mStrList = new ArrayList<>();
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvent(-1);
            }
        });
        ivRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvent(1);
            }
        });

    }

    /**
     * Replaces any select listener set earlier. An arrow click moves the pager, which fires
     * onPageSelected and re-applies the same position; that repeat only redraws the same state.
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void onSelectPosition(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    /**
     * i is -1 for the left arrow and 1 for the right. With three entries at position 2, a right
     * click returns at the guard without notifying the listener.
     */
    public void clickEvent(int i) {
        if (currentPosition == 0 && i == -1 || currentPosition == mStrList.size() - 1 && i == 1) {
            return;
        }
        currentPosition += i;
        updatePosition(currentPosition);
        onSelectPositionListener.onSelectPosition(currentPosition);
    }

    /**
     * Out-of-range positions are ignored entirely, leaving the text and currentPosition unchanged.
     * The arrow at each end is hidden with INVISIBLE, so the layout keeps its space.
     */
    public void updatePosition(int position) {
        if (position >= 0 && position < mStrList.size()) {
            tvTxt.setText(mStrList.get(position));
            ivLeft.setVisibility(position == 0 ? INVISIBLE : VISIBLE);
            ivRight.setVisibility(position == mStrList.size() - 1 ? INVISIBLE : VISIBLE);
            currentPosition = position;
        }
    }

    /**
     * Keeps the caller's list reference and shows its first entry.
     */
    public void setData(List<String> strList) {
        mStrList = strList;
        updatePosition(0);
        // For an empty list, updatePosition(0) does nothing, so this line is what still resets the
        // index.
        currentPosition = 0;
    }

    public void setOnSelectPositionListener(OnSelectPositionListener onSelectPositionListener) {
        this.onSelectPositionListener = onSelectPositionListener;
    }

    public interface OnSelectPositionListener {
        void onSelectPosition(int position);
    }
}

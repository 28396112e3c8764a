/*
 * Shows a focusable pop-up, dismissed by an outside touch, holding a vertical RecyclerView of
 * sources, with the current one marked through the adapter's select index. Tapping a row posts a
 * SourceWeightEvent with that position and source on the default EventBus, then dismisses the
 * window. showOnAnchor places the pop-up against an anchor view.
 */
package com.quanolio.video.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.quanolio.video.adapter.SourceWeightPopAdapter;
import com.quanolio.video.entity.SourceWeight;
import com.quanolio.video.entity.event.SourceWeightEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Pop-up list of a video's sources; a tap posts the chosen source to the player.
 */
public class SourceWeightPopWindow extends RelativePopupWindow {

    public SourceWeightPopWindow(Context context, List<SourceWeight> sourceWeights, int selectIndex) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets its own copy of the list, while the click handler reads the caller's
        // list by position, so the two must keep the same order.
        SourceWeightPopAdapter adapter = new SourceWeightPopAdapter(new ArrayList<>(sourceWeights));
        adapter.setSelectIndex(selectIndex);
        adapter.setOnItemClickListener((a, view, position) -> {
            EventBus.getDefault().post(new SourceWeightEvent(position, sourceWeights.get(position)));
            dismiss();
        });
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFF333333));
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0, true);
    }
}

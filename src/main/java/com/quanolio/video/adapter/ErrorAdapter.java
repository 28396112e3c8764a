/*
 * Feeds a list of error entries to a list widget, showing each entry's content text in its own
 * row.
 */
package com.quanolio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolio.video.R;
import com.quanolio.video.entity.ErrorEntity;

import java.util.List;

public class ErrorAdapter extends BaseAdapter {

    private Context mContext;
    private List<ErrorEntity> mErrorList;

    public ErrorAdapter(Context context, List<ErrorEntity> errorList) {
        mContext = context;
        mErrorList = errorList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any position in that case.
        return mErrorList != null ? mErrorList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mErrorList != null ? mErrorList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ErrorEntity entity = mErrorList.get(position);
        // A new row is inflated on every call, and convertView is not reused.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_error, null);
        TextView error = view.findViewById(R.id.tv_error_content);
        error.setText(entity.getContent());
        return view;
    }
}

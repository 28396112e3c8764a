/*
 * Callback for a click on a list item, given its view, position and bound object.
 */
package com.quanolio.video.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T bean);
}

// Stand-in for StickyDecoration's (com.gavin.com.library) PowerGroupListener: a group name and a title view per position.
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener extends GroupListener {
    View getGroupView(int position);
}

// Stand-in for StickyDecoration's (com.gavin.com.library) GroupListener: the group name of each adapter position.
package com.gavin.com.library.listener;

public interface GroupListener {
    String getGroupName(int position);
}

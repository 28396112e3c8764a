package com.quanolio.video.fragment.index

/**
 * The page of each home tab, which IndexFragment creates under this name: IndexChildrenFragment, the
 * list page that loads the modules of the tab's modelId (the children tab is one of them).
 */
typealias IndexListFragment = IndexChildrenFragment

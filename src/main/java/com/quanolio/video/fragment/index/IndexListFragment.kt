package com.quanolio.video.fragment.index

/**
 * The page of each home tab, which IndexFragment creates under this name: IndexListSimpleFragment.
 */
typealias IndexListFragment = IndexListSimpleFragment

/*
 * Base for search-result fragments: it supplies the shared result layout, finds the RecyclerView
 * when data is initialised, and then hands over to the subclass.
 */
package com.quanolio.video.activity.search;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.quanolio.video.R;
import com.quanolio.video.base.BaseLazyFragment;

public abstract class SearchVideoBaseFragment extends BaseLazyFragment {

    protected RecyclerView mSearchResultRecyclerView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSearchResultRecyclerView = (RecyclerView) findViewById(R.id.mSearchResultRecyclerView);
        // Runs after the lookup, so subclasses can already use mSearchResultRecyclerView inside
        // initView.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    protected abstract void initView();


}

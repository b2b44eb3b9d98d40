/*
 * Supplies a plain ListView as the pull target and counts it as ready for a pull when it is empty,
 * or when its first item is shown with its top no higher than the top padding. Adapter and
 * item-click calls are forwarded to the list.
 */
package com.jaltatia.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down from its first item.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // The standard list id lets lookups by android.R.id.list find this ListView.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = getRefreshableView();
        // The empty case is checked first because getChildAt(0) gives null when there are no
        // children.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}

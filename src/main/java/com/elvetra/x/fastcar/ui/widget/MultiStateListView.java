/*
 * Puts a centred 暂无数据 text into the list's parent and registers it as the list's empty view, so
 * ListView shows it in place of the list while the adapter has no rows.
 */
package com.elvetra.x.fastcar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that can show 暂无数据 in its place while it has no rows.
 */
public class MultiStateListView extends ListView {

    private TextView emptyView;

    public MultiStateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the text only once; later calls do nothing. The list must already have a parent
     * ViewGroup when this is called.
     */
    public void showEmptyView() {
        if (emptyView == null) {
            emptyView = new TextView(getContext());
            emptyView.setText("暂无数据");
            emptyView.setGravity(Gravity.CENTER);
            ((ViewGroup) getParent()).addView(emptyView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setEmptyView(emptyView);
        }
    }
}

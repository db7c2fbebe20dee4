/*
 * Binds three views of HistoryFragment's layout into the fragment's list, pull-to-refresh and
 * load-more fields by id, and clears those fields again on unbind.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.ui.widget.MultiStateListView;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class HistoryFragment$$ViewBinder<T extends HistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than return null when the id is absent, so each of the three
    // fields is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreContainerBase'");
    target.loadMoreContainerBase = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreContainerBase'");
  }

  @Override public void unbind(T target) {
    // Only the field references are dropped here; the views themselves stay in the layout.
    target.listView = null;
    target.ptrFrameLayout = null;
    target.loadMoreContainerBase = null;
  }
}

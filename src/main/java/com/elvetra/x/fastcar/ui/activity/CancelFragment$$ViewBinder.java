/*
 * Wires a CancelFragment to its layout: bind looks up the list, the pull-to-refresh frame and the
 * load-more container by id in the given source and stores each one in the fragment's field, and
 * unbind clears the same three fields so the fragment no longer holds those views.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.ui.widget.MultiStateListView;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class CancelFragment$$ViewBinder<T extends com.elvetra.x.fastcar.ui.activity.CancelFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so binding
    // stops at the first of these views that the layout lacks.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreContainerBase'");
    target.loadMoreContainerBase = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreContainerBase'");
  }
  @Override
  public void unbind(T target) {
    target.listView = null;
    target.ptrFrameLayout = null;
    target.loadMoreContainerBase = null;
  }
}

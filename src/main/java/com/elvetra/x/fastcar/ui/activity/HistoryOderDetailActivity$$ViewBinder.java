/*
 * Binds the map, the root view and the rating button of HistoryOderDetailActivity, and routes
 * clicks on the rating button to pingjia() and clicks on imgup to imgup(). The click listeners are
 * debouncing ones, so a second tap that arrives in quick succession is ignored. unbind only clears
 * the three fields.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.elvetra.x.fastcar.R;

public class HistoryOderDetailActivity$$ViewBinder<T extends HistoryOderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.main_view, "field 'main_view'");
    target.main_view = view;
    // This view is both stored in a field and given a listener, which is why its description names
    // both.
    view = finder.findRequiredView(source, R.id.btn_pingjia, "field 'btn_pingjia' and method 'pingjia'");
    target.btn_pingjia = finder.castView(view, R.id.btn_pingjia, "field 'btn_pingjia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pingjia();
      }
    });
    // imgup is only looked up to attach the click handler; no field keeps it.
    view = finder.findRequiredView(source, R.id.imgup, "method 'imgup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.imgup();
      }
    });
  }

  /**
   * The click listeners set in bind stay on their views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.main_view = null;
    target.btn_pingjia = null;
  }
}

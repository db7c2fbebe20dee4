/*
 * Wires the order-detail screen's map, root view and complete button into
 * RunningOrderActivityDetail's fields, and routes taps on five views to its handler methods.
 * unbind clears the fields again.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.elvetra.x.fastcar.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class RunningOrderActivityDetail$$ViewBinder<T extends RunningOrderActivityDetail> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.main_view, "field 'main_view'");
    target.main_view = view;
    // This view is both stored in a field and given a click handler, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'complete'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    // DebouncingOnClickListener filters rapid repeat taps, so a double tap does not call
    // complete() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
    // The last four views are looked up only to attach click handlers and are not stored on the
    // target.
    view = finder.findRequiredView(source, R.id.imgup, "method 'imgup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgup();
      }
    });
    view = finder.findRequiredView(source, R.id.img_location, "method 'img_location'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img_location();
      }
    });
    view = finder.findRequiredView(source, R.id.img_daohang, "method 'daohang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.daohang();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'btn_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_cancel();
      }
    });
  }

  /**
   * Only the three stored fields are nulled here; the click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.main_view = null;
    target.complete = null;
  }
}

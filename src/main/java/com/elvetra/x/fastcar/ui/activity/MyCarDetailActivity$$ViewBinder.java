/*
 * Connects the car-detail layout's views to MyCarDetailActivity's fields through ButterKnife's
 * Finder, and routes clicks on the car image to the activity's car() handler. Each lookup is
 * required, so bind fails if the layout lacks any of these ids. unbind clears the same nine fields
 * so the activity stops holding the views.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetra.x.fastcar.R;

public class MyCarDetailActivity$$ViewBinder<T extends com.elvetra.x.fastcar.ui.activity.MyCarDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error message when the view is missing. It names both
    // a field and a method because this one view serves as both.
    view = finder.findRequiredView(source, R.id.car, "field 'car' and method 'car'");
    target.car = finder.castView(view, R.id.car, "field 'car'");
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap opens the picker
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.car();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_carno, "field 'edit_carno'");
    target.edit_carno = finder.castView(view, R.id.edit_carno, "field 'edit_carno'");
    view = finder.findRequiredView(source, R.id.edit_brand, "field 'edit_brand'");
    target.edit_brand = finder.castView(view, R.id.edit_brand, "field 'edit_brand'");
    view = finder.findRequiredView(source, R.id.edit_color, "field 'edit_color'");
    target.edit_color = finder.castView(view, R.id.edit_color, "field 'edit_color'");
    view = finder.findRequiredView(source, R.id.edt_type, "field 'edt_type'");
    target.edt_type = finder.castView(view, R.id.edt_type, "field 'edt_type'");
    view = finder.findRequiredView(source, R.id.txt_carno, "field 'txt_carno'");
    target.txt_carno = finder.castView(view, R.id.txt_carno, "field 'txt_carno'");
    view = finder.findRequiredView(source, R.id.txt_brand, "field 'txt_brand'");
    target.txt_brand = finder.castView(view, R.id.txt_brand, "field 'txt_brand'");
    view = finder.findRequiredView(source, R.id.txt_color, "field 'txt_color'");
    target.txt_color = finder.castView(view, R.id.txt_color, "field 'txt_color'");
    view = finder.findRequiredView(source, R.id.txt_type, "field 'txt_type'");
    target.txt_type = finder.castView(view, R.id.txt_type, "field 'txt_type'");
  }

  @Override
  public void unbind(T target) {
    // Clears only the fields bind set; the click listener stays on the view itself.
    target.car = null;
    target.edit_carno = null;
    target.edit_brand = null;
    target.edit_color = null;
    target.edt_type = null;
    target.txt_carno = null;
    target.txt_brand = null;
    target.txt_color = null;
    target.txt_type = null;
  }
}

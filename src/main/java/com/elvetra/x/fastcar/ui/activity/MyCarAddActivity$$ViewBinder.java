/*
 * Connects MyCarAddActivity's views to its fields and click handlers. bind looks up each required
 * view by id in the source and casts it into the matching field of the target. It also attaches
 * debounced listeners, so a tap on the car image calls addimg and a tap on the add button calls
 * addCar. unbind clears the same seven fields so the activity no longer holds its views.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetra.x.fastcar.R;

public class MyCarAddActivity$$ViewBinder<T extends com.elvetra.x.fastcar.ui.activity.MyCarAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView and castView use the description string in their error message when the
    // view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.img_car, "field 'img_car' and method 'addimg'");
    target.img_car = finder.castView(view, R.id.img_car, "field 'img_car'");
    // DebouncingOnClickListener filters out clicks that arrive in quick succession, so a double
    // tap starts only one addimg call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addimg();
      }
    });
    // The spincar field is bound to the view with id cardno; the field name and the id differ.
    view = finder.findRequiredView(source, R.id.cardno, "field 'spincar'");
    target.spincar = finder.castView(view, R.id.cardno, "field 'spincar'");
    view = finder.findRequiredView(source, R.id.spin_color, "field 'spin_color'");
    target.spin_color = finder.castView(view, R.id.spin_color, "field 'spin_color'");
    view = finder.findRequiredView(source, R.id.edit_carno, "field 'edit_carno'");
    target.edit_carno = finder.castView(view, R.id.edit_carno, "field 'edit_carno'");
    view = finder.findRequiredView(source, R.id.edit_brand, "field 'edit_brand'");
    target.edit_brand = finder.castView(view, R.id.edit_brand, "field 'edit_brand'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'addCar'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCar();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to the
    // views.
    target.img_car = null;
    target.spincar = null;
    target.spin_color = null;
    target.edit_carno = null;
    target.edit_brand = null;
    target.type = null;
    target.add = null;
  }
}

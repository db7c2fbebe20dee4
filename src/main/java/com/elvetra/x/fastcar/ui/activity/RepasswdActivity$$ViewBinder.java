/*
 * Binds the password-reset screen's views by id into the activity's fields and routes taps on the
 * code label and the reset button to the activity's handler methods. Unbind clears those same
 * fields so the activity no longer holds the views.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetra.x.fastcar.R;

public class RepasswdActivity$$ViewBinder<T extends RepasswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here, and the quoted
    // field name is used in that error.
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'txt_password'");
    target.txt_password = finder.castView(view, R.id.txt_password, "field 'txt_password'");
    view = finder.findRequiredView(source, R.id.txt_code, "field 'txt_code' and method 'txt_code'");
    target.txt_code = finder.castView(view, R.id.txt_code, "field 'txt_code'");
    // The debouncing listener drops a second tap that arrives while the first is still being
    // handled, so one quick double tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.txt_code();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_resetpwd, "field 'btn_resetpwd' and method 'btn_resetpwd'");
    target.btn_resetpwd = finder.castView(view, R.id.btn_resetpwd, "field 'btn_resetpwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btn_resetpwd();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.phone = null;
    target.code = null;
    target.txt_password = null;
    target.txt_code = null;
    target.btn_resetpwd = null;
  }
}

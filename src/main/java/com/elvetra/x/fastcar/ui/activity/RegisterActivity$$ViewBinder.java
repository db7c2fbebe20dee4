/*
 * Binds the registration layout's six views to RegisterActivity's fields through ButterKnife's
 * Finder. It also attaches debounced click handlers: txt_code calls txt_code(), register calls
 * register(), and txt_xieyi calls goxieyi(). Each lookup is required, so bind fails if any id is
 * missing. unbind nulls the same six fields.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetra.x.fastcar.R;

public class RegisterActivity$$ViewBinder<T extends com.elvetra.x.fastcar.ui.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'txt_password'");
    target.txt_password = finder.castView(view, R.id.txt_password, "field 'txt_password'");
    // This view is both a field and a click target, so the listener is attached to the view just
    // found, before the next lookup reuses the variable.
    view = finder.findRequiredView(source, R.id.txt_code, "field 'txt_code' and method 'txt_code'");
    target.txt_code = finder.castView(view, R.id.txt_code, "field 'txt_code'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.txt_code();
        }
      });
    // The debounced listener ignores rapid repeat taps, adding to the clickability guard the
    // activity sets during the request.
    view = finder.findRequiredView(source, R.id.register, "field 'register' and method 'register'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.register();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_xieyi, "field 'txt_xieyi' and method 'goxieyi'");
    target.txt_xieyi = finder.castView(view, R.id.txt_xieyi, "field 'txt_xieyi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.goxieyi();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the activity's references are cleared; the listeners stay on the views.
    target.phone = null;
    target.code = null;
    target.txt_password = null;
    target.txt_code = null;
    target.register = null;
    target.txt_xieyi = null;
  }
}

/*
 * Connects a FastLoginActivity to its views: bind finds the phone and code inputs, the
 * code-request text and the login button by id and stores them in the activity's fields. It routes
 * clicks on the last two to txt_code and gotoLogin. unbind nulls the four fields but leaves the
 * listeners attached to the views.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetra.x.fastcar.R;

public class FastLoginActivity$$ViewBinder<T extends com.elvetra.x.fastcar.ui.activity.FastLoginActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.txt_code, "field 'txt_code' and method 'txt_code'");
    target.txt_code = finder.castView(view, R.id.txt_code, "field 'txt_code'");
    // DebouncingOnClickListener ignores further clicks until the main thread posts its re-enable,
    // so a quick double tap calls the target method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {

    @Override
    public void doClick(View p0) {
      target.txt_code();
    }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'gotoLogin'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {

    @Override
    public void doClick(View p0) {
      target.gotoLogin();
    }
      });
  }

  @Override
  public void unbind(T target) {
    target.phone = null;
    target.code = null;
    target.txt_code = null;
    target.btn_login = null;
  }
}

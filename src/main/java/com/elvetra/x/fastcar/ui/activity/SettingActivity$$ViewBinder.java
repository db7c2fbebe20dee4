/*
 * Fills the view fields of a SettingActivity from a layout. bind looks up each view by its
 * resource id in the source through the ButterKnife finder, casts it and stores it on the target.
 * unbind resets the same six fields to null, so the fields can be used only between the two calls.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvetra.x.fastcar.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with an error that names the field in its description string when
   * the id is absent from the source. All six views must therefore exist in the layout before bind
   * runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rel_userinfo, "field 'userInfo'");
    target.userInfo = finder.castView(view, R.id.rel_userinfo, "field 'userInfo'");
    view = finder.findRequiredView(source, R.id.rel_userguid, "field 'userguid'");
    target.userguid = finder.castView(view, R.id.rel_userguid, "field 'userguid'");
    view = finder.findRequiredView(source, R.id.rel_counter, "field 'rel_counter'");
    target.rel_counter = finder.castView(view, R.id.rel_counter, "field 'rel_counter'");
    view = finder.findRequiredView(source, R.id.rel_update, "field 'rel_update'");
    target.rel_update = finder.castView(view, R.id.rel_update, "field 'rel_update'");
    view = finder.findRequiredView(source, R.id.txt_ver, "field 'txt_ver'");
    target.txt_ver = finder.castView(view, R.id.txt_ver, "field 'txt_ver'");
    view = finder.findRequiredView(source, R.id.btn_loginout, "field 'btn_loginout'");
    target.btn_loginout = finder.castView(view, R.id.btn_loginout, "field 'btn_loginout'");
  }

  @Override public void unbind(T target) {
    target.userInfo = null;
    target.userguid = null;
    target.rel_counter = null;
    target.rel_update = null;
    target.txt_ver = null;
    target.btn_loginout = null;
  }
}

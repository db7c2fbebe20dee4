/*
 * ButterKnife binder for YouHuiJuanActivity: bind looks up the required lv_acount view in source
 * and stores it in the activity's field, and unbind sets that field back to null.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.elvetra.x.fastcar.R;

public class YouHuiJuanActivity$$ViewBinder<T extends YouHuiJuanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_acount, "field 'lv_acount'");
    target.lv_acount = finder.castView(view, R.id.lv_acount, "field 'lv_acount'");
  }

  @Override public void unbind(T target) {
    target.lv_acount = null;
  }
}

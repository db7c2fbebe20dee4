/*
 * Wires the search screen's result list, text field and search icon into SearchActivity's fields,
 * and nulls all three on unbind. No click handlers are attached here; SearchActivity registers its
 * own listeners in initData and initEvent.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.elvetra.x.fastcar.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.lv_search, "field 'listview'");
    target.listview = finder.castView(view, R.id.lv_search, "field 'listview'");
    view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
    target.edit_search = finder.castView(view, R.id.edit_search, "field 'edit_search'");
    view = finder.findRequiredView(source, R.id.img_search, "field 'img_search'");
    target.img_search = finder.castView(view, R.id.img_search, "field 'img_search'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.edit_search = null;
    target.img_search = null;
  }
}

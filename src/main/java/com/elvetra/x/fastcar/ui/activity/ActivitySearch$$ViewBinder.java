/*
 * Binds the search screen's views to its fields and its clicks to its methods. bind looks up each
 * view by id in source, casts it to the field's type and stores it on target. It then attaches
 * click listeners that send taps on the four sort headers to dataSort and taps on the finish
 * button to end. unbind clears only the view fields, so the click listeners stay on their views.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetra.x.fastcar.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ActivitySearch$$ViewBinder<T extends ActivitySearch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method being bound, and the finder puts it in the message
    // it reports when a required view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.img_icon_1, "field 'img_icon_1'");
    target.img_icon_1 = finder.castView(view, R.id.img_icon_1, "field 'img_icon_1'");
    view = finder.findRequiredView(source, R.id.img_icon_2, "field 'img_icon_2'");
    target.img_icon_2 = finder.castView(view, R.id.img_icon_2, "field 'img_icon_2'");
    view = finder.findRequiredView(source, R.id.img_icon_3, "field 'img_icon_3'");
    target.img_icon_3 = finder.castView(view, R.id.img_icon_3, "field 'img_icon_3'");
    view = finder.findRequiredView(source, R.id.img_icon_4, "field 'img_icon_4'");
    target.img_icon_4 = finder.castView(view, R.id.img_icon_4, "field 'img_icon_4'");
    view = finder.findRequiredView(source, R.id.avi, "field 'avi'");
    target.avi = finder.castView(view, R.id.avi, "field 'avi'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txt_time'");
    target.txt_time = finder.castView(view, R.id.txt_time, "field 'txt_time'");
    view = finder.findRequiredView(source, R.id.txt_receivnum, "field 'txt_receivnum'");
    target.txt_receivnum = finder.castView(view, R.id.txt_receivnum, "field 'txt_receivnum'");
    // All four headers call the same dataSort. castParam turns the clicked view into a
    // LinearLayout so that dataSort can tell the headers apart by id. DebouncingOnClickListener
    // ignores a click that comes too soon after one it has just handled, so a quick double tap
    // does not flip the sort twice.
    view = finder.findRequiredView(source, R.id.lin_1, "method 'dataSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dataSort(finder.<LinearLayout>castParam(p0, "doClick", 0, "dataSort", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.lin_2, "method 'dataSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dataSort(finder.<LinearLayout>castParam(p0, "doClick", 0, "dataSort", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.lin_3, "method 'dataSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dataSort(finder.<LinearLayout>castParam(p0, "doClick", 0, "dataSort", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.lin_4, "method 'dataSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dataSort(finder.<LinearLayout>castParam(p0, "doClick", 0, "dataSort", 0));
      }
    });
    // end takes no argument, so the clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.btn_over, "method 'end'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.end();
      }
    });
  }

  /**
   * The header and finish-button views were never stored in fields, so there is nothing to clear
   * for them here.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.img_icon_1 = null;
    target.img_icon_2 = null;
    target.img_icon_3 = null;
    target.img_icon_4 = null;
    target.avi = null;
    target.txt_time = null;
    target.txt_receivnum = null;
  }
}

/*
 * Binds the views of the order payment screen into the fields of WXPayEntryActivity and hooks two
 * of them to its methods. bind looks up each id in source through the Finder, casts the view to
 * the field's type and stores it on target, then attaches click listeners that call toCall for
 * img_phone and onClick for toPay. unbind clears the same sixteen fields.
 */
package com.elvetra.x.fastcar.wxapi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvetra.x.fastcar.R;

/**
 * The bound T extends WXPayEntryActivity lets bind write the activity's package-private fields and
 * call its public click methods directly, since both classes share a package.
 */
public class WXPayEntryActivity$$ViewBinder<T extends WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, so every
   * one of these views must exist in the layout; castView likewise fails if a view is not of the
   * declared field type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imghead, "field 'imghead'");
    target.imghead = finder.castView(view, R.id.imghead, "field 'imghead'");
    view = finder.findRequiredView(source, R.id.text_userid, "field 'text_userid'");
    target.text_userid = finder.castView(view, R.id.text_userid, "field 'text_userid'");
    view = finder.findRequiredView(source, R.id.txt_credit, "field 'txt_credit'");
    target.txt_credit = finder.castView(view, R.id.txt_credit, "field 'txt_credit'");
    view = finder.findRequiredView(source, R.id.txt_dan, "field 'txt_dan'");
    target.txt_dan = finder.castView(view, R.id.txt_dan, "field 'txt_dan'");
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'txt_phone'");
    target.txt_phone = finder.castView(view, R.id.txt_phone, "field 'txt_phone'");
    // The description names both the field and the method because this view also gets the click
    // listener attached just below.
    view = finder.findRequiredView(source, R.id.img_phone, "field 'img_phone' and method 'toCall'");
    target.img_phone = finder.castView(view, R.id.img_phone, "field 'img_phone'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap on the phone icon runs toCall once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.toCall();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_money, "field 'txt_money'");
    target.txt_money = finder.castView(view, R.id.txt_money, "field 'txt_money'");
    view = finder.findRequiredView(source, R.id.txt_station, "field 'txt_station'");
    target.txt_station = finder.castView(view, R.id.txt_station, "field 'txt_station'");
    view = finder.findRequiredView(source, R.id.txt_stoptime, "field 'txt_stoptime'");
    target.txt_stoptime = finder.castView(view, R.id.txt_stoptime, "field 'txt_stoptime'");
    view = finder.findRequiredView(source, R.id.cb_wechat, "field 'cb_wechat'");
    target.cb_wechat = finder.castView(view, R.id.cb_wechat, "field 'cb_wechat'");
    view = finder.findRequiredView(source, R.id.cb_ailpay, "field 'cb_ailpay'");
    target.cb_ailpay = finder.castView(view, R.id.cb_ailpay, "field 'cb_ailpay'");
    // Taps on toPay go through the same debounce into onClick, which picks the coupon or WeChat
    // path from PayType.
    view = finder.findRequiredView(source, R.id.toPay, "field 'toPay' and method 'onClick'");
    target.toPay = finder.castView(view, R.id.toPay, "field 'toPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.img_juan, "field 'img_juan'");
    target.img_juan = finder.castView(view, R.id.img_juan, "field 'img_juan'");
    view = finder.findRequiredView(source, R.id.lin_juan, "field 'lin_juan'");
    target.lin_juan = finder.castView(view, R.id.lin_juan, "field 'lin_juan'");
    view = finder.findRequiredView(source, R.id.cb_juan, "field 'cb_juan'");
    target.cb_juan = finder.castView(view, R.id.cb_juan, "field 'cb_juan'");
    view = finder.findRequiredView(source, R.id.wenhao, "field 'wenhao'");
    target.wenhao = finder.castView(view, R.id.wenhao, "field 'wenhao'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.imghead = null;
    target.text_userid = null;
    target.txt_credit = null;
    target.txt_dan = null;
    target.txt_phone = null;
    target.img_phone = null;
    target.txt_money = null;
    target.txt_station = null;
    target.txt_stoptime = null;
    target.cb_wechat = null;
    target.cb_ailpay = null;
    target.toPay = null;
    target.img_juan = null;
    target.lin_juan = null;
    target.cb_juan = null;
    target.wenhao = null;
  }
}

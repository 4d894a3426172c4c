/*
 * Wires the ten view fields of a PaymentActivity to views in its layout: bind looks each one up by
 * id in the given source and stores it, and unbind clears the same ten fields so the activity no
 * longer holds the views.
 */
package com.prirazo.btpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class PaymentActivity$$ViewBinder<T extends PaymentActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails here with an
   * error naming the quoted field string; castView converts the view for the typed fields, while
   * backview, empty and queryview are plain View fields and take the found view as it is.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.payment_overtime, "field 'overtime'");
    target.overtime = finder.castView(view, R.id.payment_overtime, "field 'overtime'");
    view = finder.findRequiredView(source, R.id.payment_notapply, "field 'notapply'");
    target.notapply = finder.castView(view, R.id.payment_notapply, "field 'notapply'");
    view = finder.findRequiredView(source, R.id.payment_list, "field 'payment_list'");
    target.payment_list = finder.castView(view, R.id.payment_list, "field 'payment_list'");
    view = finder.findRequiredView(source, R.id.outtime_list, "field 'outtime_list'");
    target.outtime_list = finder.castView(view, R.id.outtime_list, "field 'outtime_list'");
    view = finder.findRequiredView(source, R.id.payment_empty, "field 'empty'");
    target.empty = view;
    view = finder.findRequiredView(source, R.id.payment_ed_carnum, "field 'carnum'");
    target.carnum = finder.castView(view, R.id.payment_ed_carnum, "field 'carnum'");
    view = finder.findRequiredView(source, R.id.payment_query, "field 'query'");
    target.query = finder.castView(view, R.id.payment_query, "field 'query'");
    view = finder.findRequiredView(source, R.id.payment_view_query, "field 'queryview'");
    target.queryview = view;
  }

  /**
   * Mirrors bind: every field that bind sets is set to null here.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.backview = null;
    target.overtime = null;
    target.notapply = null;
    target.payment_list = null;
    target.outtime_list = null;
    target.empty = null;
    target.carnum = null;
    target.query = null;
    target.queryview = null;
  }
}

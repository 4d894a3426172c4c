/*
 * Wires the views of OrderRecordActivity's layout into its @Bind fields and clears them again,
 * with the activity as both target and source when ButterKnife.bind(activity) runs. Each id is
 * fetched with findRequiredView, which fails with the quoted field description if the layout lacks
 * it. castView then converts it to the field's declared type, while backview and empty are plain
 * View fields assigned directly.
 */
package com.prirazo.btpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class OrderRecordActivity$$ViewBinder<T extends OrderRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.orderrecord_back, "field 'back'");
    target.back = finder.castView(view, R.id.orderrecord_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.orderrecord_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.orderrecord_inorder, "field 'inorder'");
    target.inorder = finder.castView(view, R.id.orderrecord_inorder, "field 'inorder'");
    view = finder.findRequiredView(source, R.id.orderrecord_outorder, "field 'outorder'");
    target.outorder = finder.castView(view, R.id.orderrecord_outorder, "field 'outorder'");
    view = finder.findRequiredView(source, R.id.orderreocrd_empty, "field 'empty'");
    target.empty = view;
    view = finder.findRequiredView(source, R.id.orderrecord_list, "field 'order_list'");
    target.order_list = finder.castView(view, R.id.orderrecord_list, "field 'order_list'");
  }

  /**
   * Clears exactly the six fields that bind sets; a binding added above needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.backview = null;
    target.inorder = null;
    target.outorder = null;
    target.empty = null;
    target.order_list = null;
  }
}

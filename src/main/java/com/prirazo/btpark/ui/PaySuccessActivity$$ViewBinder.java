/*
 * Binds the nine view fields of PaySuccessActivity to their views and releases them again. bind
 * looks each view up by id in source through the finder, and casts it where the field is narrower
 * than View. unbind sets the same nine fields back to null, so they stay null until bind runs
 * again.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class PaySuccessActivity$$ViewBinder<T extends com.prirazo.btpark.ui.PaySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so each of these ids must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = (ImageView) finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.common_tiltle, "field 'title'");
    // backview, preview and afterview are plain View fields, so they skip the castView step.
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.pay_success_money, "field 'money'");
    target.money = (TextView) finder.castView(view, R.id.pay_success_money, "field 'money'");
    view = finder.findRequiredView(source, R.id.pay_success_timelong, "field 'timelong'");
    target.timelong = (TextView) finder.castView(view, R.id.pay_success_timelong, "field 'timelong'");
    view = finder.findRequiredView(source, R.id.pay_success_sure, "field 'sure'");
    target.sure = (Button) finder.castView(view, R.id.pay_success_sure, "field 'sure'");
    view = finder.findRequiredView(source, R.id.pay_success_aftersure, "field 'aftersure'");
    target.aftersure = (Button) finder.castView(view, R.id.pay_success_aftersure, "field 'aftersure'");
    view = finder.findRequiredView(source, R.id.pay_success_preview, "field 'preview'");
    target.preview = view;
    view = finder.findRequiredView(source, R.id.pay_success_afterview, "field 'afterview'");
    target.afterview = view;
  }

  /**
   * Clears exactly the fields bind sets, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.money = null;
    target.timelong = null;
    target.sure = null;
    target.aftersure = null;
    target.preview = null;
    target.afterview = null;
  }
}

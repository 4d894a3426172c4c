/*
 * Looks up each view that AfterOrderpayActivity marks with @Bind in the given source and stores it
 * in the matching field, then clears those fields again on unbind. Every lookup is required, so a
 * layout without one of these ids fails at bind time, and the quoted field name appears in the
 * error.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class AfterOrderpayActivity$$ViewBinder<T extends AfterOrderpayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * castView converts each view it finds to the field's declared type, and the description string
   * names that field in error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    // backview is declared as a plain View, so it is stored without a cast.
    target.backview = view;
    view = finder.findRequiredView(source, R.id.afterorderpay_berthcode, "field 'berthcode'");
    target.berthcode = finder.castView(view, R.id.afterorderpay_berthcode, "field 'berthcode'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parktime, "field 'parktime'");
    target.parktime = finder.castView(view, R.id.afterorderpay_parktime, "field 'parktime'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parktimelong, "field 'parktimelong'");
    target.parktimelong = finder.castView(view, R.id.afterorderpay_parktimelong, "field 'parktimelong'");
    view = finder.findRequiredView(source, R.id.afterorderpay_parkprice, "field 'parkprice'");
    target.parkprice = finder.castView(view, R.id.afterorderpay_parkprice, "field 'parkprice'");
    view = finder.findRequiredView(source, R.id.afterorderpay_btnpay, "field 'btnpay'");
    target.btnpay = finder.castView(view, R.id.afterorderpay_btnpay, "field 'btnpay'");
  }

  /**
   * Nulls every bound field so the activity no longer holds on to its views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.berthcode = null;
    target.parktime = null;
    target.parktimelong = null;
    target.parkprice = null;
    target.btnpay = null;
  }
}

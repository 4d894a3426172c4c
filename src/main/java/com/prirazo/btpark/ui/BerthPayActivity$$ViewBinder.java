/*
 * Connects each @Bind field of the payment screen to its view in the layout, then releases those
 * fields again. bind looks up every view by id in the given source, casts it to the field's type
 * where needed and stores it on the target activity. unbind clears the same fields. bind must run
 * before the activity touches any bound field, and no field may be used after unbind.
 */
package com.prirazo.btpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

/**
 * Typed on the activity, so each field it writes must stay visible to code in the same package and
 * keep its declared type.
 */
public class BerthPayActivity$$ViewBinder<T extends BerthPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with an error naming the quoted field if the id
   * is absent. That means every id here, including those of the after-apply mode, must exist in
   * the one layout that all four modes share.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    // castView converts the found view to the type of the field it is assigned to. A mismatch
    // between the layout widget and the field type fails here, not later.
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    // backview is declared as a plain View, so it is stored without a cast. The same holds for
    // buytimeview, preview, afterview, berth_empty and berth_info.
    target.backview = view;
    view = finder.findRequiredView(source, R.id.berthpay_group_editText, "field 'groupEditTextView'");
    target.groupEditTextView = finder.castView(view, R.id.berthpay_group_editText, "field 'groupEditTextView'");
    view = finder.findRequiredView(source, R.id.berthpay_wheelhour, "field 'hour_wheel'");
    target.hour_wheel = finder.castView(view, R.id.berthpay_wheelhour, "field 'hour_wheel'");
    view = finder.findRequiredView(source, R.id.berthpay_wheelminute, "field 'minute_wheel'");
    target.minute_wheel = finder.castView(view, R.id.berthpay_wheelminute, "field 'minute_wheel'");
    view = finder.findRequiredView(source, R.id.berthpay_payment, "field 'payment'");
    target.payment = finder.castView(view, R.id.berthpay_payment, "field 'payment'");
    view = finder.findRequiredView(source, R.id.berthpay_rule, "field 'rule'");
    target.rule = finder.castView(view, R.id.berthpay_rule, "field 'rule'");
    view = finder.findRequiredView(source, R.id.berthpay_balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.berthpay_balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.berthpay_sure, "field 'pay'");
    target.pay = finder.castView(view, R.id.berthpay_sure, "field 'pay'");
    view = finder.findRequiredView(source, R.id.berthpay_buytimeview, "field 'buytimeview'");
    target.buytimeview = view;
    view = finder.findRequiredView(source, R.id.berthpay_ordertime, "field 'ordertime'");
    target.ordertime = finder.castView(view, R.id.berthpay_ordertime, "field 'ordertime'");
    view = finder.findRequiredView(source, R.id.berthpay_preview, "field 'preview'");
    target.preview = view;
    view = finder.findRequiredView(source, R.id.berthpay_afterview, "field 'afterview'");
    target.afterview = view;
    // The second code entry box belongs to the after-apply section, yet it is bound in every mode,
    // because the activity hides it rather than leaving it out of the layout.
    view = finder.findRequiredView(source, R.id.berthpay_group_editText_after, "field 'groupEditTextView_after'");
    target.groupEditTextView_after = finder.castView(view, R.id.berthpay_group_editText_after, "field 'groupEditTextView_after'");
    view = finder.findRequiredView(source, R.id.berthpay_berthinfo_empty, "field 'berth_empty'");
    target.berth_empty = view;
    view = finder.findRequiredView(source, R.id.berthpay_berthinfo_info, "field 'berth_info'");
    target.berth_info = view;
    view = finder.findRequiredView(source, R.id.berthpay_berthtime_day, "field 'berthtime_day'");
    target.berthtime_day = finder.castView(view, R.id.berthpay_berthtime_day, "field 'berthtime_day'");
    view = finder.findRequiredView(source, R.id.berthpay_berthtime_night, "field 'berthtime_night'");
    target.berthtime_night = finder.castView(view, R.id.berthpay_berthtime_night, "field 'berthtime_night'");
    view = finder.findRequiredView(source, R.id.berthpay_rule_oneprice, "field 'oneprice'");
    target.oneprice = finder.castView(view, R.id.berthpay_rule_oneprice, "field 'oneprice'");
    view = finder.findRequiredView(source, R.id.berthpay_rule_twoprice, "field 'twoprice'");
    target.twoprice = finder.castView(view, R.id.berthpay_rule_twoprice, "field 'twoprice'");
    view = finder.findRequiredView(source, R.id.berthpay_rule_threeprice, "field 'threeprice'");
    target.threeprice = finder.castView(view, R.id.berthpay_rule_threeprice, "field 'threeprice'");
    view = finder.findRequiredView(source, R.id.berthpay_timerange_one, "field 'timerange_one'");
    target.timerange_one = finder.castView(view, R.id.berthpay_timerange_one, "field 'timerange_one'");
    view = finder.findRequiredView(source, R.id.berthpay_timerange_two, "field 'timerange_two'");
    target.timerange_two = finder.castView(view, R.id.berthpay_timerange_two, "field 'timerange_two'");
    view = finder.findRequiredView(source, R.id.berthpay_after_sure, "field 'after_sure'");
    target.after_sure = finder.castView(view, R.id.berthpay_after_sure, "field 'after_sure'");
  }

  /**
   * Clears exactly the 25 fields that bind assigns, in the same set. A field added to bind must
   * also be nulled here, or the activity keeps a reference to its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.groupEditTextView = null;
    target.hour_wheel = null;
    target.minute_wheel = null;
    target.payment = null;
    target.rule = null;
    target.balance = null;
    target.pay = null;
    target.buytimeview = null;
    target.ordertime = null;
    target.preview = null;
    target.afterview = null;
    target.groupEditTextView_after = null;
    target.berth_empty = null;
    target.berth_info = null;
    target.berthtime_day = null;
    target.berthtime_night = null;
    target.oneprice = null;
    target.twoprice = null;
    target.threeprice = null;
    target.timerange_one = null;
    target.timerange_two = null;
    target.after_sure = null;
  }
}

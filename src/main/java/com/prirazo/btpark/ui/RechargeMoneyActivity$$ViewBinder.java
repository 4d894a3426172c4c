/*
 * Binds the recharge screen's views into RechargeMoneyActivity fields and sends their clicks to
 * its onClick. bind looks up each view by id in source, casts it to the field's type and stores it
 * on target. It attaches a debounced click listener to the back area, the four preset amount
 * buttons and both payment views. unbind nulls every field that bind set, so it belongs after bind
 * on the same target.
 */
package com.prirazo.btpark.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirazo.btpark.R;

public class RechargeMoneyActivity$$ViewBinder<T extends RechargeMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, using the quoted description in its
    // error message; castView fails with that description too if the view is not of the field's
    // type.
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview' and method 'onClick'");
    // Fields declared as plain View take the found view without a cast.
    target.backview = view;
    // DebouncingOnClickListener ignores repeat clicks fired in quick succession, so a fast double
    // tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The amount field gets no click listener; only the buttons and payment views are routed to
    // onClick.
    view = finder.findRequiredView(source, R.id.recharge_money_much, "field 'money'");
    target.money = finder.castView(view, R.id.recharge_money_much, "field 'money'");
    view = finder.findRequiredView(source, R.id.money_fifty, "field 'fifty' and method 'onClick'");
    target.fifty = finder.castView(view, R.id.money_fifty, "field 'fifty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.money_100, "field 'one_hundred' and method 'onClick'");
    target.one_hundred = finder.castView(view, R.id.money_100, "field 'one_hundred'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.money_200, "field 'two_hundred' and method 'onClick'");
    target.two_hundred = finder.castView(view, R.id.money_200, "field 'two_hundred'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.money_500, "field 'five_hundred' and method 'onClick'");
    target.five_hundred = finder.castView(view, R.id.money_500, "field 'five_hundred'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.paymode_ali, "field 'alipay' and method 'onClick'");
    target.alipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_weixinpay, "field 'weixinpay' and method 'onClick'");
    target.weixinpay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Once these references are cleared, target must not touch the fields until bind runs again.
    target.back = null;
    target.title = null;
    target.backview = null;
    target.money = null;
    target.fifty = null;
    target.one_hundred = null;
    target.two_hundred = null;
    target.five_hundred = null;
    target.alipay = null;
    target.weixinpay = null;
  }
}

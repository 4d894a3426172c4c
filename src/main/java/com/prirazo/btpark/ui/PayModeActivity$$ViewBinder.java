/*
 * Implements ButterKnife's binder for PayModeActivity. bind looks up each required view by its
 * resource id in the source and stores it in the matching package-visible field of the activity,
 * casting where the field type is narrower than View. unbind clears the same seven fields.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class PayModeActivity$$ViewBinder<T extends PayModeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description when an id is missing, so each of
     * these ids must exist in the inflated layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
        target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
        target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
        target.backview = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
        target.balance_pay = finder.findRequiredView(source, R.id.paymode_balance_pay, "field 'balance_pay'");
        target.weixin_pay = finder.findRequiredView(source, R.id.paymode_weixin_pay, "field 'weixin_pay'");
        target.ali_pay = finder.findRequiredView(source, R.id.paymode_ali_pay, "field 'ali_pay'");
        view = finder.findRequiredView(source, R.id.paymode_balance, "field 'balance'");
        target.balance = finder.castView(view, R.id.paymode_balance, "field 'balance'");
    }

    /**
     * Nulling the fields leaves the activity holding no view references once it is unbound.
     */
    @Override public void unbind(T target) {
        target.back = null;
        target.title = null;
        target.backview = null;
        target.balance_pay = null;
        target.weixin_pay = null;
        target.ali_pay = null;
        target.balance = null;
    }
}

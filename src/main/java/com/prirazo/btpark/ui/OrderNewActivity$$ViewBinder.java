/*
 * Binds each widget of the order screen layout into the matching field of OrderNewActivity, and
 * clears those fields again. bind looks up every id in source through the Finder, casts the result
 * to the field's type where that type is narrower than View, and stores it on target. unbind sets
 * the same 32 fields back to null. The ids and field names mirror the @Bind annotations in
 * OrderNewActivity, so a field that is added, renamed or retyped there must be changed in both
 * methods here.
 */
package com.prirazo.btpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

/**
 * Generic in T, bounded by OrderNewActivity, so the binder accepts that activity or any subclass
 * and always writes to fields declared on OrderNewActivity.
 */
public class OrderNewActivity$$ViewBinder<T extends OrderNewActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: findRequiredView throws when the id is absent from the inflated
     * layout, and the quoted description names the field in the message. Binding therefore stops
     * at the first missing view, and the fields after it stay unset. The order follows the field
     * declarations: first the header widgets, then the in-road block, then the out-road block.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView converts the found view to the field's declared type, ImageView here. A
        // mismatch between the layout's widget class and the field type fails at this call with
        // the same description, not later inside the activity.
        view = finder.findRequiredView(source, R.id.ordernew_back, "field 'back'");
        target.back = finder.castView(view, R.id.ordernew_back, "field 'back'");
        // Fields declared as plain View take the found view directly because no cast is needed.
        // The same holds for roadside, park, empty and the container views further down.
        view = finder.findRequiredView(source, R.id.ordernew_backview, "field 'backview'");
        target.backview = view;
        // The two tab labels are TextViews; the activity swaps their backgrounds and text colours
        // when a tab is chosen.
        view = finder.findRequiredView(source, R.id.ordernew_inorder, "field 'inorder'");
        target.inorder = finder.castView(view, R.id.ordernew_inorder, "field 'inorder'");
        view = finder.findRequiredView(source, R.id.ordernew_outorder, "field 'outorder'");
        target.outorder = finder.castView(view, R.id.ordernew_outorder, "field 'outorder'");
        view = finder.findRequiredView(source, R.id.ordernew_roadside, "field 'roadside'");
        target.roadside = view;
        view = finder.findRequiredView(source, R.id.ordernew_park, "field 'park'");
        target.park = view;
        view = finder.findRequiredView(source, R.id.ordernew_empty, "field 'empty'");
        target.empty = view;
        // The in-road group starts here: road section, countdown digits, state, berth code, start
        // time, amount and action buttons. All of them must exist in the layout even while they
        // are hidden.
        view = finder.findRequiredView(source, R.id.ordernew_inorder_parkload, "field 'inorder_parkload'");
        target.inorder_parkload = finder.castView(view, R.id.ordernew_inorder_parkload, "field 'inorder_parkload'");
        view = finder.findRequiredView(source, R.id.ordernew_inorder_hour, "field 'inorder_hour'");
        target.inorder_hour = finder.castView(view, R.id.ordernew_inorder_hour, "field 'inorder_hour'");
        view = finder.findRequiredView(source, R.id.ordernew_inorder_min, "field 'inorder_min'");
        target.inorder_min = finder.castView(view, R.id.ordernew_inorder_min, "field 'inorder_min'");
        view = finder.findRequiredView(source, R.id.ordernew_inorder_sec, "field 'inorder_sec'");
        target.inorder_sec = finder.castView(view, R.id.ordernew_inorder_sec, "field 'inorder_sec'");
        view = finder.findRequiredView(source, R.id.ordernew_inorder_parkstate, "field 'inorder_parkstate'");
        target.inorder_parkstate = finder.castView(view, R.id.ordernew_inorder_parkstate, "field 'inorder_parkstate'");
        view = finder.findRequiredView(source, R.id.ordernew_inorder_berthcode, "field 'inorder_berthcode'");
        target.inorder_berthcode = finder.castView(view, R.id.ordernew_inorder_berthcode, "field 'inorder_berthcode'");
        view = finder.findRequiredView(source, R.id.ordernew_inorder_starttime, "field 'inorder_starttime'");
        target.inorder_starttime = finder.castView(view, R.id.ordernew_inorder_starttime, "field 'inorder_starttime'");
        view = finder.findRequiredView(source, R.id.ordernew_inorder_pricetype, "field 'inorder_pricetype'");
        target.inorder_pricetype = finder.castView(view, R.id.ordernew_inorder_pricetype, "field 'inorder_pricetype'");
        view = finder.findRequiredView(source, R.id.ordernew_inorder_price, "field 'inorder_price'");
        target.inorder_price = finder.castView(view, R.id.ordernew_inorder_price, "field 'inorder_price'");
        // afterview, preview, prebtnview and abnormal are containers that the activity toggles or
        // listens to, so they are kept as plain View.
        view = finder.findRequiredView(source, R.id.ordernew_inorder_afterview, "field 'inorder_afterview'");
        target.inorder_afterview = view;
        view = finder.findRequiredView(source, R.id.ordernew_inorder_preview, "field 'inorder_preview'");
        target.inorder_preview = view;
        view = finder.findRequiredView(source, R.id.ordernew_inorder_prebtnview, "field 'inorder_prebtnview'");
        target.inorder_prebtnview = view;
        view = finder.findRequiredView(source, R.id.ordernew_inorder_btnout, "field 'inorder_btnout'");
        target.inorder_btnout = finder.castView(view, R.id.ordernew_inorder_btnout, "field 'inorder_btnout'");
        view = finder.findRequiredView(source, R.id.ordernew_inorder_remind, "field 'inorder_remind'");
        target.inorder_remind = finder.castView(view, R.id.ordernew_inorder_remind, "field 'inorder_remind'");
        view = finder.findRequiredView(source, R.id.ordernew_inorder_renew, "field 'inorder_renew'");
        target.inorder_renew = finder.castView(view, R.id.ordernew_inorder_renew, "field 'inorder_renew'");
        view = finder.findRequiredView(source, R.id.ordernew_inorder_addtime, "field 'inorder_addtime'");
        target.inorder_addtime = finder.castView(view, R.id.ordernew_inorder_addtime, "field 'inorder_addtime'");
        view = finder.findRequiredView(source, R.id.ordernew_inorder_abnormal, "field 'inorder_abnormal'");
        target.inorder_abnormal = view;
        // The out-road group covers the car park name, timer digits, plate, entry time, amount and
        // the pay button.
        view = finder.findRequiredView(source, R.id.ordernew_outorder_parkname, "field 'outorder_parkname'");
        target.outorder_parkname = finder.castView(view, R.id.ordernew_outorder_parkname, "field 'outorder_parkname'");
        view = finder.findRequiredView(source, R.id.ordernew_outorder_hour, "field 'outorder_hour'");
        target.outorder_hour = finder.castView(view, R.id.ordernew_outorder_hour, "field 'outorder_hour'");
        view = finder.findRequiredView(source, R.id.ordernew_outorder_min, "field 'outorder_min'");
        target.outorder_min = finder.castView(view, R.id.ordernew_outorder_min, "field 'outorder_min'");
        view = finder.findRequiredView(source, R.id.ordernew_outorder_sec, "field 'outorder_sec'");
        target.outorder_sec = finder.castView(view, R.id.ordernew_outorder_sec, "field 'outorder_sec'");
        view = finder.findRequiredView(source, R.id.ordernew_outorder_carno, "field 'outorder_carno'");
        target.outorder_carno = finder.castView(view, R.id.ordernew_outorder_carno, "field 'outorder_carno'");
        view = finder.findRequiredView(source, R.id.ordernew_outorder_entertime, "field 'outorder_entertime'");
        target.outorder_entertime = finder.castView(view, R.id.ordernew_outorder_entertime, "field 'outorder_entertime'");
        view = finder.findRequiredView(source, R.id.ordernew_outorder_price, "field 'outorder_price'");
        target.outorder_price = finder.castView(view, R.id.ordernew_outorder_price, "field 'outorder_price'");
        view = finder.findRequiredView(source, R.id.ordernew_outorder_btnpay, "field 'outorder_btnpay'");
        target.outorder_btnpay = finder.castView(view, R.id.ordernew_outorder_btnpay, "field 'outorder_btnpay'");
    }

    /**
     * Clears every field that bind set, so the activity no longer holds references to the layout's
     * views. Any code that reads these fields after unbinding gets null.
     */
    @Override public void unbind(T target) {
        target.back = null;
        target.backview = null;
        target.inorder = null;
        target.outorder = null;
        target.roadside = null;
        target.park = null;
        target.empty = null;
        target.inorder_parkload = null;
        target.inorder_hour = null;
        target.inorder_min = null;
        target.inorder_sec = null;
        target.inorder_parkstate = null;
        target.inorder_berthcode = null;
        target.inorder_starttime = null;
        target.inorder_pricetype = null;
        target.inorder_price = null;
        target.inorder_afterview = null;
        target.inorder_preview = null;
        target.inorder_prebtnview = null;
        target.inorder_btnout = null;
        target.inorder_remind = null;
        target.inorder_renew = null;
        target.inorder_addtime = null;
        target.inorder_abnormal = null;
        target.outorder_parkname = null;
        target.outorder_hour = null;
        target.outorder_min = null;
        target.outorder_sec = null;
        target.outorder_carno = null;
        target.outorder_entertime = null;
        target.outorder_price = null;
        target.outorder_btnpay = null;
    }
}

/*
 * Binds the nine view fields of an AddtimeSuccessActivity: the shared header (back icon, title,
 * back area), the five reservation text views and the cancel button. Views are found by resource
 * id in the source, with findRequiredView, and are cast with castView to the type each field
 * declares. unbind clears the same nine fields.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

/**
 * T can be any subclass of AddtimeSuccessActivity, because only the package-visible fields it
 * inherits are written.
 */
public class AddtimeSuccessActivity$$ViewBinder<T extends AddtimeSuccessActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when an id is missing from the layout, and the message names the
        // field, such as 'back'.
        View view = (View) finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
        target.back = (ImageView) finder.castView(view, R.id.ic_common_back, "field 'back'");
        view = (View) finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.common_tiltle, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
        // backview is declared as a plain View, so no cast is needed.
        target.backview = view;
        view = (View) finder.findRequiredView(source, R.id.addtime_success_parkname, "field 'parkname'");
        target.parkname = (TextView) finder.castView(view, R.id.addtime_success_parkname, "field 'parkname'");
        view = (View) finder.findRequiredView(source, R.id.addtime_success_duration, "field 'duration'");
        target.duration = (TextView) finder.castView(view, R.id.addtime_success_duration, "field 'duration'");
        view = (View) finder.findRequiredView(source, R.id.addtime_success_timelong, "field 'timelong'");
        target.timelong = (TextView) finder.castView(view, R.id.addtime_success_timelong, "field 'timelong'");
        view = (View) finder.findRequiredView(source, R.id.addtime_success_price, "field 'price'");
        target.price = (TextView) finder.castView(view, R.id.addtime_success_price, "field 'price'");
        view = (View) finder.findRequiredView(source, R.id.addtime_success_rmb, "field 'rmb'");
        target.rmb = (TextView) finder.castView(view, R.id.addtime_success_rmb, "field 'rmb'");
        view = (View) finder.findRequiredView(source, R.id.addtime_success_cancel, "field 'cancel'");
        // castView throws when the found view is not a Button, which guards against a layout that
        // uses another widget type under this id.
        target.cancel = (Button) finder.castView(view, R.id.addtime_success_cancel, "field 'cancel'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here, so the activity keeps no views after unbinding.
        target.back = null;
        target.title = null;
        target.backview = null;
        target.parkname = null;
        target.duration = null;
        target.timelong = null;
        target.price = null;
        target.rmb = null;
        target.cancel = null;
    }
}

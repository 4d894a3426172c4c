/*
 * Binds PlatePayActivity's five fields by id: the back icon, title, back area, the title-bar text
 * used as the add-plate button, and the plate ListView. castView is used for the typed fields. No
 * click listeners are attached here; unbind nulls all five fields.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class PlatePayActivity$$ViewBinder<T extends com.prirazo.btpark.ui.PlatePayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    // addcar is bound to the common_text id, which the activity makes visible and labels as the
    // new-plate button.
    view = finder.findRequiredView(source, R.id.common_text, "field 'addcar'");
    target.addcar = finder.castView(view, R.id.common_text, "field 'addcar'");
    view = finder.findRequiredView(source, R.id.platepay_carlist, "field 'carlist'");
    target.carlist = finder.castView(view, R.id.platepay_carlist, "field 'carlist'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.addcar = null;
    target.carlist = null;
  }
}

/*
 * Looks up six views of a ParkLoadActivity by resource ID and stores them in its fields; unbind
 * sets all six back to null so the activity keeps no view references afterward.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class ParkLoadActivity$$ViewBinder<T extends com.prirazo.btpark.ui.ParkLoadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these IDs stops binding with an error
    // naming the field.
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    // The three action controls are stored as plain View fields, so no cast is done for them.
    view = finder.findRequiredView(source, R.id.parkload_berthpark, "field 'berthpark'");
    target.berthpark = view;
    view = finder.findRequiredView(source, R.id.parkload_nextpark, "field 'nextpark'");
    target.nextpark = view;
    view = finder.findRequiredView(source, R.id.parkload_payment, "field 'payment'");
    target.payment = view;
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.berthpark = null;
    target.nextpark = null;
    target.payment = null;
  }
}

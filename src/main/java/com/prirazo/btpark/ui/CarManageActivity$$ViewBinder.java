/*
 * Fills CarManageActivity's view fields from its layout and clears them again. bind looks up each
 * id through the finder as a required view. The quoted field name is the description ButterKnife
 * reports if that id is absent. The view is then cast to the field's type; backview and empty stay
 * plain Views and need no cast. unbind nulls the same six fields so the views are not held after
 * teardown.
 */
package com.prirazo.btpark.ui;

import android.view.View;

import com.prirazo.btpark.R;

public class CarManageActivity$$ViewBinder<T extends com.prirazo.btpark.ui.CarManageActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_text, "field 'add_car'");
    target.add_car = finder.castView(view, R.id.common_text, "field 'add_car'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.carmanage_empty, "field 'empty'");
    target.empty = view;
    view = finder.findRequiredView(source, R.id.carmanage_carlist, "field 'carlist'");
    target.carlist = finder.castView(view, R.id.carmanage_carlist, "field 'carlist'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.add_car = null;
    target.backview = null;
    target.empty = null;
    target.carlist = null;
  }
}

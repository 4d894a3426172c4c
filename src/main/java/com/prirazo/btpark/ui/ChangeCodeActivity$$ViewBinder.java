/*
 * Fills ChangeCodeActivity's six view fields from its layout and clears them in unbind. Each id is
 * looked up as a required view, the quoted field name serving as the description in ButterKnife's
 * error if the id is missing. Only back and title are cast; backview and the three menu rows are
 * kept as plain Views.
 */
package com.prirazo.btpark.ui;

import android.view.View;

import com.prirazo.btpark.R;

public class ChangeCodeActivity$$ViewBinder<T extends com.prirazo.btpark.ui.ChangeCodeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.changecode_loginpwd, "field 'loginpwd'");
    target.loginpwd = view;
    view = finder.findRequiredView(source, R.id.changecode_changepaypwd, "field 'changepaypwd'");
    target.changepaypwd = view;
    view = finder.findRequiredView(source, R.id.changecode_findpaypwd, "field 'findpaypwd'");
    target.findpaypwd = view;
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.loginpwd = null;
    target.changepaypwd = null;
    target.findpaypwd = null;
  }
}

/*
 * Binds ProtocolActivity's back icon, title and back area by id, casting the icon and title to
 * their field types. unbind nulls the three fields, and no click listeners are set here.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class ProtocolActivity$$ViewBinder<T extends com.prirazo.btpark.ui.ProtocolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
  }
}

/*
 * Connects NoParkActivity's header fields to views found by id in the source, and sets them back
 * to null on unbind. bind has to run before the activity reads these fields.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

// Generated code from Butter Knife. Do not modify!
public class NoParkActivity$$ViewBinder<T extends com.prirazo.btpark.ui.NoParkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Butter Knife's findRequiredView throws when the id is missing, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
  }

  @Override public void unbind(T target) {
    // Clearing the references lets the views be released once the activity no longer needs them.
    target.back = null;
    target.title = null;
    target.backview = null;
  }
}

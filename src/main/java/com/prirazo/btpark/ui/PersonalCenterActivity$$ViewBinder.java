/*
 * Connects PersonalCenterActivity's annotated fields to views found in the source by id, and
 * routes clicks on seven menu rows to the activity's single onClick(View) handler. bind looks up
 * each view with findRequiredView. Where the field is narrower than View, it casts with castView,
 * then stores the view on the target. unbind later nulls the same twelve fields. The description
 * string passed with each lookup names the field, and the method where there is one, so a missing
 * or wrongly typed view can be reported by name.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirazo.btpark.R;

public class PersonalCenterActivity$$ViewBinder<T extends com.prirazo.btpark.ui.PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view variable is reused for every lookup. View-typed fields such as backview,
   * account and the menu rows take the found view directly, while the ImageView and TextView
   * fields go through castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    // The account row both fills a field and receives a click listener, which is why its
    // description names both the field and onClick.
    view = finder.findRequiredView(source, R.id.view_account, "field 'account' and method 'onClick'");
    target.account = view;
    // DebouncingOnClickListener delivers clicks to doClick and drops rapid repeated clicks, so a
    // quick double tap does not fire onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // All seven rows forward to the same target.onClick, which tells them apart by switching
          // on the view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_name, "field 'username'");
    target.username = finder.castView(view, R.id.user_name, "field 'username'");
    view = finder.findRequiredView(source, R.id.user_account, "field 'useraccount'");
    target.useraccount = finder.castView(view, R.id.user_account, "field 'useraccount'");
    view = finder.findRequiredView(source, R.id.view_center_orderrecord, "field 'orderrecord' and method 'onClick'");
    target.orderrecord = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_center_carmanage, "field 'carmanage' and method 'onClick'");
    target.carmanage = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_center_message, "field 'message' and method 'onClick'");
    target.message = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_center_code, "field 'code' and method 'onClick'");
    target.code = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_center_about, "field 'about' and method 'onClick'");
    target.about = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_center_exit, "field 'exit' and method 'onClick'");
    target.exit = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners attached in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.account = null;
    target.username = null;
    target.useraccount = null;
    target.orderrecord = null;
    target.carmanage = null;
    target.message = null;
    target.code = null;
    target.about = null;
    target.exit = null;
  }
}

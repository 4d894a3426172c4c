/*
 * Looks up each view that BagDetailActivity binds and stores it in its field, casting all of them
 * except backview and empty, which are plain Views. unbind sets them all to null. Every lookup is
 * required, so a layout missing one of these ids fails at bind time.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BagDetailActivity$$ViewBinder<T extends BagDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.bagdetail_empty, "field 'empty'");
    target.empty = view;
    // The list is cast to PullToRefreshListView, so this id must point to that widget type.
    view = finder.findRequiredView(source, R.id.bagdetail_list, "field 'bagdetail_list'");
    target.bagdetail_list = finder.castView(view, R.id.bagdetail_list, "field 'bagdetail_list'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.empty = null;
    target.bagdetail_list = null;
  }
}

/*
 * Finds each view that BagActivity binds with @Bind in the given source, assigns it to the
 * matching field, and sets those fields back to null on unbind. Every lookup is required, so a
 * missing id makes binding fail with the quoted field name.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class BagActivity$$ViewBinder<T extends BagActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view except backview is cast to its field's type by castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    // The shared common_text view becomes the activity's detail field.
    view = finder.findRequiredView(source, R.id.common_text, "field 'detail'");
    target.detail = finder.castView(view, R.id.common_text, "field 'detail'");
    view = finder.findRequiredView(source, R.id.bag_balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.bag_balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.bag_recharge, "field 'recharge'");
    target.recharge = finder.castView(view, R.id.bag_recharge, "field 'recharge'");
    view = finder.findRequiredView(source, R.id.bag_tixian, "field 'tixian'");
    target.tixian = finder.castView(view, R.id.bag_tixian, "field 'tixian'");
  }

  /**
   * Releases every view reference the activity holds.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.detail = null;
    target.balance = null;
    target.recharge = null;
    target.tixian = null;
  }
}

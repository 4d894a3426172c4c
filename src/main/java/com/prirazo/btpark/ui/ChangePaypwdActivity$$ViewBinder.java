/*
 * Looks up each view of the change-pay-password screen by resource id and stores it in the
 * matching field of the target activity, then clears those fields again on unbind. Each found view
 * is cast to the field's declared type, except backview, which stays a plain View. The text passed
 * with each lookup names the field for the finder's error message.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class ChangePaypwdActivity$$ViewBinder<T extends ChangePaypwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through finder on source, so the layout must already be in place; the
   * activity reaches this through ButterKnife.bind(this), which it calls after setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.changepaypwd_oldcode, "field 'oldcode'");
    target.oldcode = finder.castView(view, R.id.changepaypwd_oldcode, "field 'oldcode'");
    view = finder.findRequiredView(source, R.id.changepaypwd_newcode, "field 'newcode'");
    target.newcode = finder.castView(view, R.id.changepaypwd_newcode, "field 'newcode'");
    view = finder.findRequiredView(source, R.id.changepaypwd_againcode, "field 'againcode'");
    target.againcode = finder.castView(view, R.id.changepaypwd_againcode, "field 'againcode'");
    view = finder.findRequiredView(source, R.id.changepaypwd_sure, "field 'sure'");
    target.sure = finder.castView(view, R.id.changepaypwd_sure, "field 'sure'");
  }

  /**
   * Nulls each field that bind assigned, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.oldcode = null;
    target.newcode = null;
    target.againcode = null;
    target.sure = null;
  }
}

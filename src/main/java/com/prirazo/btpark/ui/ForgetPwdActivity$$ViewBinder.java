/*
 * Fills ForgetPwdActivity's view fields from its layout by resource id and routes taps on the
 * get-code and confirm buttons to the activity's onClick, which tells them apart by view id. Each
 * tap passes through a DebouncingOnClickListener, which ignores further clicks until the main
 * thread has handled the first. bind has to run before the activity reads any of these fields.
 * unbind nulls the fields but leaves the listeners attached to the views.
 */
package com.prirazo.btpark.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirazo.btpark.R;

public class ForgetPwdActivity$$ViewBinder<T extends com.prirazo.btpark.ui.ForgetPwdActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
        target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
        target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
        view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
        target.backview = view;
        view = finder.findRequiredView(source, R.id.forgetpwd_phonenum, "field 'phonenum'");
        target.phonenum = finder.castView(view, R.id.forgetpwd_phonenum, "field 'phonenum'");
        view = finder.findRequiredView(source, R.id.forgetpwd_verification, "field 'verifycode'");
        target.verifycode = finder.castView(view, R.id.forgetpwd_verification, "field 'verifycode'");
        view = finder.findRequiredView(source, R.id.forgetpwd_code, "field 'code'");
        target.code = finder.castView(view, R.id.forgetpwd_code, "field 'code'");
        // The description names both the field and the onClick method because this one view serves
        // both.
        view = finder.findRequiredView(source, R.id.forgetpwd_get_verification,
                "field 'getverfycode' and method 'onClick'");
        target.getverfycode = finder.castView(view, R.id.forgetpwd_get_verification, "field 'getverfycode'");
        // Forwards the tapped view itself, so the activity's onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0) {
                target.onClick(p0);
            }
        });
        // Like the get-code button, the confirm button both fills a field and forwards its clicks
        // to onClick.
        view = finder.findRequiredView(source, R.id.forgetpwd_sure, "field 'sure' and method 'onClick'");
        target.sure = finder.castView(view, R.id.forgetpwd_sure, "field 'sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay on their views and still
        // reference target.
        target.back = null;
        target.title = null;
        target.backview = null;
        target.phonenum = null;
        target.verifycode = null;
        target.code = null;
        target.getverfycode = null;
        target.sure = null;
    }
}

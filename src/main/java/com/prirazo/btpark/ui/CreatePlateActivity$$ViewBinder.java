/*
 * Looks up each view that CreatePlateActivity needs by resource id and stores it in the matching
 * field, so bind must run before any of those fields are read; unbind sets every field back to
 * null so the activity stops holding its views.
 */
package com.prirazo.btpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class CreatePlateActivity$$ViewBinder<T extends com.prirazo.btpark.ui.CreatePlateActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is missing from
        // source, and castView converts the found view to the field's declared type, so changing
        // any of these ids or widget types shows up here.
        View view;
        view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
        target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
        target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
        view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
        // No cast is needed because backview is declared as a plain View.
        target.backview = view;
        view = finder.findRequiredView(source, R.id.createcar_abc, "field 'abc'");
        target.abc = finder.castView(view, R.id.createcar_abc, "field 'abc'");
        view = finder.findRequiredView(source, R.id.numberField, "field 'carnum'");
        target.carnum = finder.castView(view, R.id.numberField, "field 'carnum'");
        view = finder.findRequiredView(source, R.id.createcar_sure, "field 'sure'");
        target.sure = finder.castView(view, R.id.createcar_sure, "field 'sure'");
    }

    @Override
    public void unbind(T target) {
        target.back = null;
        target.title = null;
        target.backview = null;
        target.abc = null;
        target.carnum = null;
        target.sure = null;
    }
}

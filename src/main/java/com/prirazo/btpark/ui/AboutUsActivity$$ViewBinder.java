/*
 * Binds the six view fields of an AboutUsActivity to views found by resource id in the given
 * source, and sets them back to null on unbind. Each lookup goes through findRequiredView, whose
 * last argument names the field for the error message. castView narrows the result to ImageView or
 * TextView only where the field needs that type.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is not present in the source, so a layout without
        // one of these ids fails at bind time.
        View view = (View) finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
        target.back = (ImageView) finder.castView(view, R.id.ic_common_back, "field 'back'");
        view = (View) finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.common_tiltle, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
        // Fields declared as plain View take the found view without a cast.
        target.backview = view;
        view = (View) finder.findRequiredView(source, R.id.aboutus_grade, "field 'grade'");
        target.grade = view;
        view = (View) finder.findRequiredView(source, R.id.aboutus_tel, "field 'tel'");
        target.tel = view;
        view = (View) finder.findRequiredView(source, R.id.aboutus_protocol, "field 'protocol'");
        target.protocol = view;
    }

    @Override
    public void unbind(T target) {
        // Clearing every field stops the activity from holding on to views of a layout it no
        // longer uses.
        target.back = null;
        target.title = null;
        target.backview = null;
        target.grade = null;
        target.tel = null;
        target.protocol = null;
    }
}

/*
 * Wires the four views of the park search screen into a MapSeachActivity at bind time and nulls
 * the same fields on unbind. Each lookup is required, so a layout missing any of these ids fails
 * in bind with a message naming the field; backview stays a plain View while the other three are
 * cast to their declared widget types.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class MapSeachActivity$$ViewBinder<T extends MapSeachActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parkseach_back, "field 'back'");
    target.back = finder.castView(view, R.id.parkseach_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.parkseach_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.parkseach_seachtext, "field 'seach'");
    target.seach = finder.castView(view, R.id.parkseach_seachtext, "field 'seach'");
    view = finder.findRequiredView(source, R.id.parkseach_list, "field 'seach_list'");
    target.seach_list = finder.castView(view, R.id.parkseach_list, "field 'seach_list'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.backview = null;
    target.seach = null;
    target.seach_list = null;
  }
}

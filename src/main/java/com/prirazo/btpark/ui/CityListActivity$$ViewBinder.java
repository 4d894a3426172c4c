/*
 * Finds the city-list screen's views by id and assigns them to the target activity's fields,
 * casting each one to its declared type except backview, which stays a plain View. unbind sets all
 * five fields back to null.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.prirazo.btpark.ui.widget.ContactListViewImpl;

public class CityListActivity$$ViewBinder<T extends CityListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    // Cast to ContactListViewImpl, the list the activity later gives fast scroll, a header, a
    // footer and its adapters.
    view = finder.findRequiredView(source, R.id.city_list, "field 'listview'");
    target.listview = finder.castView(view, R.id.city_list, "field 'listview'");
    view = finder.findRequiredView(source, R.id.citylist_ed_seach, "field 'searchBox'");
    target.searchBox = finder.castView(view, R.id.citylist_ed_seach, "field 'searchBox'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.listview = null;
    target.searchBox = null;
  }
}

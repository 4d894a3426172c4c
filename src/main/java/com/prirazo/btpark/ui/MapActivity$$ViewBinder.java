/*
 * Copies the views of a MapActivity's layout into the activity's fields and clears them again.
 * bind looks up each view by its resource id in source and assigns it to the matching field on
 * target. unbind sets those same fields back to null, so it is meant to run after bind, once the
 * views are no longer needed.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.prirazo.btpark.R;

/**
 * The type parameter accepts MapActivity or any subclass, so a subclass can reuse these
 * assignments for the fields it inherits.
 */
public class MapActivity$$ViewBinder<T extends MapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which makes binding fail when an id is missing from the
   * layout. The quoted field text only labels that failure, and castView converts the view to the
   * field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_back, "field 'back'");
    target.back = finder.castView(view, R.id.map_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.map_backview, "field 'backview'");
    // backview, parklist_view and parkinfo_view are declared as plain View, so they are assigned
    // without a castView step.
    target.backview = view;
    view = finder.findRequiredView(source, R.id.map_parklist, "field 'parklist'");
    target.parklist = finder.castView(view, R.id.map_parklist, "field 'parklist'");
    view = finder.findRequiredView(source, R.id.map_parklist_view, "field 'parklist_view'");
    target.parklist_view = view;
    view = finder.findRequiredView(source, R.id.map_seach_txt, "field 'seachtxt'");
    target.seachtxt = finder.castView(view, R.id.map_seach_txt, "field 'seachtxt'");
    view = finder.findRequiredView(source, R.id.mapview, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapview, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.map_parkinfo_view, "field 'parkinfo_view'");
    target.parkinfo_view = view;
    view = finder.findRequiredView(source, R.id.map_park_parkname, "field 'parkname'");
    target.parkname = finder.castView(view, R.id.map_park_parkname, "field 'parkname'");
    view = finder.findRequiredView(source, R.id.map_park_remain, "field 'remain'");
    target.remain = finder.castView(view, R.id.map_park_remain, "field 'remain'");
    view = finder.findRequiredView(source, R.id.map_park_price, "field 'price'");
    target.price = finder.castView(view, R.id.map_park_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.map_park_address, "field 'address'");
    target.address = finder.castView(view, R.id.map_park_address, "field 'address'");
    view = finder.findRequiredView(source, R.id.map_park_nav, "field 'nav'");
    target.nav = finder.castView(view, R.id.map_park_nav, "field 'nav'");
  }

  /**
   * All twelve fields filled by bind are reset here, which drops this binder's references to the
   * view hierarchy.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.backview = null;
    target.parklist = null;
    target.parklist_view = null;
    target.seachtxt = null;
    target.mapView = null;
    target.parkinfo_view = null;
    target.parkname = null;
    target.remain = null;
    target.price = null;
    target.address = null;
    target.nav = null;
  }
}

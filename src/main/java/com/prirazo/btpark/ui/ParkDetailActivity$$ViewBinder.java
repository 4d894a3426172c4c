/*
 * Binds the nine views of ParkDetailActivity's layout to its fields when
 * ButterKnife.bind(activity) runs, and nulls them again in unbind. Each id is fetched with
 * findRequiredView, which fails with the quoted field description if the layout lacks it, and
 * castView converts it to the field's type. That cast is how mapView arrives as the MapView the
 * activity forwards lifecycle calls to. backview and navi are plain View fields and are assigned
 * without a cast.
 */
package com.prirazo.btpark.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;

public class ParkDetailActivity$$ViewBinder<T extends ParkDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.park_detail_address, "field 'address'");
    target.address = finder.castView(view, R.id.park_detail_address, "field 'address'");
    view = finder.findRequiredView(source, R.id.park_detail_parkname, "field 'parkname'");
    target.parkname = finder.castView(view, R.id.park_detail_parkname, "field 'parkname'");
    view = finder.findRequiredView(source, R.id.park_detail_space, "field 'space'");
    target.space = finder.castView(view, R.id.park_detail_space, "field 'space'");
    view = finder.findRequiredView(source, R.id.park_detail_pricedesc, "field 'pricedesc'");
    target.pricedesc = finder.castView(view, R.id.park_detail_pricedesc, "field 'pricedesc'");
    view = finder.findRequiredView(source, R.id.parkdetail_navi, "field 'navi'");
    target.navi = view;
    view = finder.findRequiredView(source, R.id.park_detail_map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.park_detail_map, "field 'mapView'");
  }

  /**
   * Clears exactly the fields bind sets; keep both lists in step when a binding is added.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.address = null;
    target.parkname = null;
    target.space = null;
    target.pricedesc = null;
    target.navi = null;
    target.mapView = null;
  }
}

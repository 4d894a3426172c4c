/*
 * Connects MainActivity's annotated view fields to the views of its layout and sends their clicks
 * back to it. bind handles each field in turn: it looks up the view by resource id in the source,
 * casts it when the field is typed narrower than View, and stores it on the target. For the nine
 * clickable ids it also attaches a listener that forwards to the target's single onClick. unbind
 * sets the same 23 fields back to null, so it belongs after bind, and the fields are not usable
 * once it has run.
 */
package com.prirazo.btpark.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirazo.btpark.R;

/**
 * The type parameter lets one binder serve MainActivity or any subclass of it, since every access
 * goes through the target's package-visible fields.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the finder searches for views, here the activity itself. target is final
   * because the anonymous click listeners below capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent from the layout, so
    // a layout lacking any of these ids fails at bind time. The description string only feeds that
    // error message.
    view = finder.findRequiredView(source, R.id.main_cityname, "field 'cityname' and method 'onClick'");
    target.cityname = finder.castView(view, R.id.main_cityname, "field 'cityname'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap does not open two screens. doClick passes the clicked view on, and
    // onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_arrow_down, "field 'arrow_down' and method 'onClick'");
    target.arrow_down = finder.castView(view, R.id.ic_arrow_down, "field 'arrow_down'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fields declared as plain View need no castView, so the found view is stored directly.
    view = finder.findRequiredView(source, R.id.main_infoview, "field 'info_view'");
    target.info_view = view;
    view = finder.findRequiredView(source, R.id.main_launch, "field 'launch_view'");
    target.launch_view = view;
    view = finder.findRequiredView(source, R.id.main_outsidepark, "field 'outsidepark' and method 'onClick'");
    target.outsidepark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_innerpark, "field 'innerpark' and method 'onClick'");
    target.innerpark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_seachcar, "field 'seachcar' and method 'onClick'");
    target.seachcar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_charge, "field 'charge' and method 'onClick'");
    target.charge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_order, "field 'order' and method 'onClick'");
    target.order = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_user, "field 'user' and method 'onClick'");
    target.user = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_outsidepark, "field 'img_outsidepark'");
    // castView checks the view against the field's declared type, here ImageView, and reports a
    // mismatch with an error naming this field instead of a bare ClassCastException.
    target.img_outsidepark = finder.castView(view, R.id.img_outsidepark, "field 'img_outsidepark'");
    view = finder.findRequiredView(source, R.id.img_innerpark, "field 'img_innerpark'");
    target.img_innerpark = finder.castView(view, R.id.img_innerpark, "field 'img_innerpark'");
    view = finder.findRequiredView(source, R.id.img_seachcar, "field 'img_seachcar'");
    target.img_seachcar = finder.castView(view, R.id.img_seachcar, "field 'img_seachcar'");
    view = finder.findRequiredView(source, R.id.img_charge, "field 'img_charge'");
    target.img_charge = finder.castView(view, R.id.img_charge, "field 'img_charge'");
    view = finder.findRequiredView(source, R.id.img_order, "field 'img_order'");
    target.img_order = finder.castView(view, R.id.img_order, "field 'img_order'");
    view = finder.findRequiredView(source, R.id.img_user, "field 'img_user'");
    target.img_user = finder.castView(view, R.id.img_user, "field 'img_user'");
    // The car icon is both a typed ImageView field and a click target, so it gets a cast and a
    // listener.
    view = finder.findRequiredView(source, R.id.main_car, "field 'car' and method 'onClick'");
    target.car = finder.castView(view, R.id.main_car, "field 'car'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_carno, "field 'carno'");
    target.carno = finder.castView(view, R.id.main_carno, "field 'carno'");
    view = finder.findRequiredView(source, R.id.main_orderinfo, "field 'orderinfo'");
    target.orderinfo = view;
    view = finder.findRequiredView(source, R.id.main_order_hour, "field 'hour'");
    target.hour = finder.castView(view, R.id.main_order_hour, "field 'hour'");
    view = finder.findRequiredView(source, R.id.main_order_hourtxt, "field 'hourtxt'");
    target.hourtxt = finder.castView(view, R.id.main_order_hourtxt, "field 'hourtxt'");
    view = finder.findRequiredView(source, R.id.main_order_min, "field 'min'");
    target.min = finder.castView(view, R.id.main_order_min, "field 'min'");
    view = finder.findRequiredView(source, R.id.main_order_money, "field 'price'");
    target.price = finder.castView(view, R.id.main_order_money, "field 'price'");
  }

  /**
   * Drops every reference set in bind so the activity's views can be released. The click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.cityname = null;
    target.arrow_down = null;
    target.info_view = null;
    target.launch_view = null;
    target.outsidepark = null;
    target.innerpark = null;
    target.seachcar = null;
    target.charge = null;
    target.order = null;
    target.user = null;
    target.img_outsidepark = null;
    target.img_innerpark = null;
    target.img_seachcar = null;
    target.img_charge = null;
    target.img_order = null;
    target.img_user = null;
    target.car = null;
    target.carno = null;
    target.orderinfo = null;
    target.hour = null;
    target.hourtxt = null;
    target.min = null;
    target.price = null;
  }
}

/*
 * Binds the views of a CurrentOrderActivity layout to the activity's fields and clears those
 * fields again. bind looks up each id in source through the Finder and assigns it, casting to the
 * field's declared type where that type is narrower than View. unbind nulls exactly the fields
 * bind set, so the two methods must be kept in step when a field is added or removed. A missing id
 * stops binding at that view, so a layout change that drops any of these ids breaks the activity
 * at bind time.
 */
package com.prirazo.btpark.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class CurrentOrderActivity$$ViewBinder<T extends CurrentOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is independent of the others, so the order of the pairs does not matter; the
   * quoted "field '…'" text only labels the field in the error raised for a missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so every field below is non-null after a
    // successful bind.
    view = finder.findRequiredView(source, R.id.ic_common_back, "field 'back'");
    target.back = finder.castView(view, R.id.ic_common_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.common_tiltle, "field 'title'");
    target.title = finder.castView(view, R.id.common_tiltle, "field 'title'");
    // backview, outview, inview and empty are declared as plain View in the activity, so they are
    // assigned directly with no castView step.
    view = finder.findRequiredView(source, R.id.common_backview, "field 'backview'");
    target.backview = view;
    view = finder.findRequiredView(source, R.id.currentorder_outview, "field 'outview'");
    target.outview = view;
    view = finder.findRequiredView(source, R.id.currentorder_inview, "field 'inview'");
    target.inview = view;
    view = finder.findRequiredView(source, R.id.currentorder_empty, "field 'empty'");
    target.empty = view;
    // castView converts to the target field's type, e.g. TextView for parkname; a layout that puts
    // a different widget class under this id fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.currentorder_parkname, "field 'parkname'");
    target.parkname = finder.castView(view, R.id.currentorder_parkname, "field 'parkname'");
    view = finder.findRequiredView(source, R.id.currentorder_photorecord, "field 'photorecord'");
    target.photorecord = finder.castView(view, R.id.currentorder_photorecord, "field 'photorecord'");
    view = finder.findRequiredView(source, R.id.currentorder_carnum, "field 'carnum'");
    target.carnum = finder.castView(view, R.id.currentorder_carnum, "field 'carnum'");
    view = finder.findRequiredView(source, R.id.currentorder_entertime, "field 'entertime'");
    target.entertime = finder.castView(view, R.id.currentorder_entertime, "field 'entertime'");
    view = finder.findRequiredView(source, R.id.currentorder_parktimelong, "field 'parktimelong'");
    target.parktimelong = finder.castView(view, R.id.currentorder_parktimelong, "field 'parktimelong'");
    view = finder.findRequiredView(source, R.id.currentorder_outprice, "field 'outprice'");
    target.outprice = finder.castView(view, R.id.currentorder_outprice, "field 'outprice'");
    view = finder.findRequiredView(source, R.id.currentorder_outactprice, "field 'outactprice'");
    target.outactprice = finder.castView(view, R.id.currentorder_outactprice, "field 'outactprice'");
    // parkpay, inpay and nextpay are Buttons; the activity attaches its click listeners to them
    // after binding.
    view = finder.findRequiredView(source, R.id.currentorder_parkpay, "field 'parkpay'");
    target.parkpay = finder.castView(view, R.id.currentorder_parkpay, "field 'parkpay'");
    view = finder.findRequiredView(source, R.id.currentorder_seatianaddress, "field 'seatianaddress'");
    target.seatianaddress = finder.castView(view, R.id.currentorder_seatianaddress, "field 'seatianaddress'");
    view = finder.findRequiredView(source, R.id.currentorder_berthcode, "field 'berthcode'");
    target.berthcode = finder.castView(view, R.id.currentorder_berthcode, "field 'berthcode'");
    view = finder.findRequiredView(source, R.id.currentorder_inentertime, "field 'inentertime'");
    target.inentertime = finder.castView(view, R.id.currentorder_inentertime, "field 'inentertime'");
    view = finder.findRequiredView(source, R.id.currentorder_buytime, "field 'buytime'");
    target.buytime = finder.castView(view, R.id.currentorder_buytime, "field 'buytime'");
    view = finder.findRequiredView(source, R.id.currentorder_overtimestate, "field 'overtimestate'");
    target.overtimestate = finder.castView(view, R.id.currentorder_overtimestate, "field 'overtimestate'");
    view = finder.findRequiredView(source, R.id.currentorder_price, "field 'price'");
    target.price = finder.castView(view, R.id.currentorder_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.currentorder_remaintime, "field 'remaintime'");
    target.remaintime = finder.castView(view, R.id.currentorder_remaintime, "field 'remaintime'");
    view = finder.findRequiredView(source, R.id.currentorder_remaintimetxt, "field 'remaintimetxt'");
    target.remaintimetxt = finder.castView(view, R.id.currentorder_remaintimetxt, "field 'remaintimetxt'");
    view = finder.findRequiredView(source, R.id.currentorder_tousu, "field 'tousu'");
    target.tousu = finder.castView(view, R.id.currentorder_tousu, "field 'tousu'");
    view = finder.findRequiredView(source, R.id.currentorder_inpay, "field 'inpay'");
    target.inpay = finder.castView(view, R.id.currentorder_inpay, "field 'inpay'");
    view = finder.findRequiredView(source, R.id.currentorder_nextpay, "field 'nextpay'");
    target.nextpay = finder.castView(view, R.id.currentorder_nextpay, "field 'nextpay'");
    // scrollView must be a PullToRefreshScrollView because the activity registers a
    // pull-to-refresh listener on it and calls onRefreshComplete after each request.
    view = finder.findRequiredView(source, R.id.currentorder_scroll, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.currentorder_scroll, "field 'scrollView'");
  }

  /**
   * After unbind every field is null again, so any listener or network callback that still touches
   * a view after this would hit a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.backview = null;
    target.outview = null;
    target.inview = null;
    target.empty = null;
    target.parkname = null;
    target.photorecord = null;
    target.carnum = null;
    target.entertime = null;
    target.parktimelong = null;
    target.outprice = null;
    target.outactprice = null;
    target.parkpay = null;
    target.seatianaddress = null;
    target.berthcode = null;
    target.inentertime = null;
    target.buytime = null;
    target.overtimestate = null;
    target.price = null;
    target.remaintime = null;
    target.remaintimetxt = null;
    target.tousu = null;
    target.inpay = null;
    target.nextpay = null;
    target.scrollView = null;
  }
}

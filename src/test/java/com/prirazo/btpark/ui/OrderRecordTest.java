/*
 * Robolectric tests for the parking records screen, reached from the personal centre, with a
 * street tab and a lot tab. The tests first build a history through direct server calls under a
 * new user's token, then check the rows each tab shows, paging by a pull-up gesture and switching
 * tabs by clicks. Rows are read after scrolling them into view, since the list only has children
 * for visible positions.
 */
package com.prirazo.btpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirazo.btpark.AppTestSupport;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResBase;
import com.prirazo.btpark.bean.ResOutOrder;
import com.prirazo.btpark.bean.ResPark;
import com.prirazo.btpark.bean.ResParkOrder;
import com.prirazo.btpark.bean.ResRecharge;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.ui.widget.ProgressDialogBar;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.util.MathsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The parking records of the street and lot tabs, from what the user did through the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordTest extends AppTestSupport {

    private static String token() {
        return UserInfo.sharedUserInfo().AccessToken;
    }

    /**
     * The city code is set before the screen opens because the records are loaded for it on start.
     */
    private static OrderRecordActivity openRecords() {
        Constants.citycode = "440300";
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        click(center, R.id.view_center_orderrecord);
        return startNext(center, OrderRecordActivity.class);
    }

    /**
     * setSelection scrolls the position into view and the idle lays it out, so getChildAt finds it
     * by its offset from the first visible position.
     */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String cell(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * A pull-up from 10 pixels above the list's bottom to 60 dp higher, 100 ms apart; at a density
     * of 1 the finger goes from height minus 10 to height minus 70.
     */
    private static void pullUp(View ptr) {
        long t = SystemClock.uptimeMillis();
        float y = ptr.getHeight() - 10, dy = 60 * ptr.getResources().getDisplayMetrics().density;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - dy, 0));
    }

    @Test
    public void recordsShowPaidRenewedAndRefundedStreetOrdersPageByPageAndPaidLotOrders() {
        String mobile = newUser();
        setPayPassword("135790");
        // The transaction calls below are sent the MD5 of the pay password.
        String pwd = CommonUtility.md5("135790");
        call("Accounts/Recharge", new ResRecharge(), "AccessToken", token(), "Amount", "500", "PayType", 3);
        server.confirmPending(mobile);
        addPlate("粤B23456");
        addPlate("沪A12345");

        // A street order on the first free berth, renewed ten times and ended; then a reservation, cancelled.
        ResPark applied = null;
        // Berths 100101 to 100104 are tried in turn until one answers status "1"; if none does,
        // the assertion below fails with the server's message.
        for (int berth = 100101; berth <= 100104 && (applied == null || !"1".equals(applied.Data.status)); berth++) {
            applied = call("Transaction/ParkApply", new ResPark(), "AccessToken", token(), "berthcode", "" + berth,
                    "citycode", "440300", "time", 30, "paypwd", pwd, "PlateNumber", "粤B23456");
        }
        assertEquals(applied.Data.msg, "1", applied.Data.status);
        // The payid of the accepted application is the order code the renewals and the finish
        // name.
        String code = applied.Data.data.payid;
        // The street tab later holds twelve rows: the application, these ten renewals and the
        // reservation.
        for (int i = 0; i < 10; i++) {
            call("Transaction/RenewApply", new ResPark(), "AccessToken", token(), "ordercode", code, "time", 30, "paypwd", pwd);
        }
        call("Transaction/FinishOrderBerthing", new ResBase<Object>(), "AccessToken", token(), "BargainOrder", code,
                "endTime", "" + System.currentTimeMillis());
        // A reservation on 100101 for 60 minutes, cancelled at once, becomes the newest row with
        // its refund.
        call("Transaction/BespeakApply", new ResPark(), "AccessToken", token(), "berthcode", "100101",
                "citycode", "440300", "time", 60, "paypwd", pwd);
        call("Transaction/BespeakCancel", new ResBase<Object>(), "AccessToken", token());
        // A lot order paid from the balance.
        ResParkOrder lot = call("UserParkingPay/GetParkSPOrderList", new ResParkOrder(), "AccessToken", token(),
                "CityCode", "310000", "PlateNumber", "沪A12345");
        ResOutOrder paid = call("UserParkingPay/ParkingPayNotice", new ResOutOrder(), "AccessToken", token(),
                "BargainOrderCode", lot.Data.ParkOrderNo, "PayPwd", pwd, "BillDetailsType", 4, "PayType", 3);

        OrderRecordActivity records = openRecords();
        PullToRefreshListView ptr = (PullToRefreshListView) records.findViewById(R.id.orderrecord_list);
        ListView list = ptr.getRefreshableView();
        // The first page holds ten rows: the reservation and nine of the ten renewals.
        waitFor(() -> list.getCount() == 10);
        assertEquals(View.GONE, records.findViewById(R.id.orderreocrd_empty).getVisibility());
        // Newest first: the cancelled reservation with its refund, then the renewals.
        assertEquals("100101", cell(list, 0, R.id.item_order_parkname));
        assertEquals("缴费", cell(list, 0, R.id.item_order_PayStatus));
        assertEquals("（已退费6.0元）", cell(list, 0, R.id.item_order_Refundprice));
        assertEquals("续费", cell(list, 1, R.id.item_order_PayStatus));
        assertEquals(code, cell(list, 1, R.id.item_order_ordercode));
        assertEquals("30分钟", cell(list, 1, R.id.item_order_outtime));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_order_orderview).getVisibility());

        // Pulled up at the end: the next page brings the last renewal and the paid order.
        row(list, 9);
        pullUp(ptr);
        // The second page adds the last renewal and the original application, bringing the count
        // to 12.
        waitFor(() -> list.getCount() == 12);
        assertEquals("缴费", cell(list, 11, R.id.item_order_PayStatus));
        assertEquals(code, cell(list, 11, R.id.item_order_ordercode));
        assertEquals("入场时间：", cell(list, 11, R.id.item_order_applytxt));
        assertEquals("￥6.00", cell(list, 11, R.id.item_order_price));
        assertEquals(View.GONE, row(list, 11).findViewById(R.id.item_order_Refundprice).getVisibility());
        // Only the length of the out time is checked, 19 characters.
        assertTrue(cell(list, 11, R.id.item_order_outtime).length() == 19);

        click(records, R.id.orderrecord_outorder);
        waitFor(() -> list.getCount() == 1);
        assertEquals("海宁路停车场", cell(list, 0, R.id.item_order_parkname));
        assertEquals("车牌号码：", cell(list, 0, R.id.item_order_codetxt));
        assertEquals("沪A12345", cell(list, 0, R.id.item_order_ordercode));
        // Lot rows carry no pay status, and show the plate under the label where street rows show
        // the order code.
        assertEquals("", cell(list, 0, R.id.item_order_PayStatus));
        assertEquals(lot.Data.StartTime, cell(list, 0, R.id.item_order_entertime));
        // Unlike amount() in the lot parking tests, the amount here is divided by 100 before
        // formatting.
        assertEquals("￥" + MathsUtil.formatMoneyData("" + paid.Data.Data.OrderAmount / 100), cell(list, 0, R.id.item_order_price));
        assertEquals(MathsUtil.formateTime("" + paid.Data.Data.ParkingTime), cell(list, 0, R.id.item_order_parktimelong));

        click(records, R.id.orderrecord_inorder);
        // Checked right after the click with no wait: the twelve street rows are back at once.
        assertEquals(12, list.getCount());
        assertEquals("订单编号：", cell(list, 0, R.id.item_order_codetxt));
    }

    /** An answer for the tab the user has just left does not fill the tab now shown. */
    @Test
    public void aLateAnswerForTheOtherTabIsNotShown() throws Exception {
        String mobile = newUser();
        setPayPassword("135790");
        call("Accounts/Recharge", new ResRecharge(), "AccessToken", token(), "Amount", "100", "PayType", 3);
        server.confirmPending(mobile);
        addPlate("京A12345");
        ResParkOrder lot = call("UserParkingPay/GetParkSPOrderList", new ResParkOrder(), "AccessToken", token(),
                "CityCode", "110000", "PlateNumber", "京A12345");
        call("UserParkingPay/ParkingPayNotice", new ResOutOrder(), "AccessToken", token(), "BargainOrderCode",
                lot.Data.ParkOrderNo, "PayPwd", CommonUtility.md5("135790"), "BillDetailsType", 4, "PayType", 3);

        OrderRecordActivity records = openRecords();
        View empty = records.findViewById(R.id.orderreocrd_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        records.findViewById(R.id.orderrecord_outorder).performClick();
        // The real 500 ms sleep lets the lot tab's answer arrive while the main looper is not run,
        // so it is still pending when the street tab is chosen again.
        Thread.sleep(500);   // the lot tab's answer waits on the main looper
        records.findViewById(R.id.orderrecord_inorder).performClick();
        // Waiting for the shared progress dialog to close lets the pending lot answer be handled
        // before the street tab's state is checked.
        waitFor(() -> !ProgressDialogBar.ProgressDialogBar.isShowing());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.orderrecord_list).getVisibility());

        // Chosen normally, the lot tab does show the paid order.
        click(records, R.id.orderrecord_outorder);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.orderrecord_list)).getRefreshableView();
        waitFor(() -> list.getCount() == 1);
        assertEquals("北海公园北门停车场", cell(list, 0, R.id.item_order_parkname));
    }

    @Test
    public void aUserWithoutRecordsSeesTheEmptyView() {
        newUser();
        OrderRecordActivity records = openRecords();
        waitFor(() -> records.findViewById(R.id.orderreocrd_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.orderrecord_list).getVisibility());
    }
}

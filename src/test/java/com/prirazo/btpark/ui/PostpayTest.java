/*
 * Drives street parking in city 441700, where the stay is paid after leaving, through Robolectric
 * against the test server. The setup sets the city, creates a user and sets a pay password.
 * Helpers either prepare orders directly through the server client (park, parkedAndLeft, recharge)
 * or drive screens: typing into the six-box code fields, opening the current order, running the
 * TimeService, and reading dialogs and pull-to-refresh lists. Each test moves from Main or a
 * screen built directly through BerthPayActivity, OrderNewActivity, AfterOrderpayActivity,
 * PayModeActivity and PaymentActivity, and the server clock and pending-payment confirmations on
 * the shared server object set the amounts and payment states.
 */
package com.prirazo.btpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirazo.btpark.AppTestSupport;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResFinishOrder;
import com.prirazo.btpark.bean.ResLoadBase;
import com.prirazo.btpark.bean.ResLoadOrder;
import com.prirazo.btpark.bean.ResRecharge;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.service.TimeService;
import com.prirazo.btpark.ui.widget.ProgressDialogBar;
import com.prirazo.btpark.ui.widget.PromatDialog;
import com.prirazo.btpark.ui.widget.RemindDialog;
import com.prirazo.btpark.util.PrefUtils;
import com.prirazo.btpark.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Street parking paid after leaving in 阳江 (441700), its current order, and arrears. */
@RunWith(RobolectricTestRunner.class)
public class PostpayTest extends AppTestSupport {
    /**
     * The six code boxes in typing order; type and clear index into this array, so input longer
     * than six characters throws.
     */
    private static final int[] BOXES = {R.id.fastpark_edit1, R.id.fastpark_edit2, R.id.fastpark_edit3,
            R.id.fastpark_edit4, R.id.fastpark_edit5, R.id.fastpark_edit6};
    /**
     * The new user's phone number, which server.confirmPending needs to settle that user's pending
     * payments.
     */
    private String mobile;

    @Before
    public void signInAt441700() {
        // Sets both the global city code and the user's, so screens reading either one see 441700,
        // the same code that park sends.
        Constants.citycode = "441700";
        UserInfo.sharedUserInfo().citycode = "441700";
        UserInfo.sharedUserInfo().selcarno = "";
        MainActivity.resCarno = null;
        PrefUtils.putBoolean("isfirstlocation", false);
        mobile = newUser();
        // The right password; the tests type 654321 to get the wrong-password answer.
        setPayPassword("123456");
    }

    /** Types into the six boxes of a GroupEditTextView, one box at a time. */
    private static void type(View group, String s) {
        for (int i = 0; i < s.length(); i++) {
            ((EditText) group.findViewById(BOXES[i])).setText(s.substring(i, i + 1));
            // Idling after each box lets the group's text listeners run before the next digit, as
            // a user typing one digit at a time would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
    }

    /** Waits until some screen starts the given one, then starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The next screen is started only after a server answer arrives, so startNext would find
        // nothing if called at once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return startNext(from, expected);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String token() {
        return UserInfo.sharedUserInfo().AccessToken;
    }

    /** Parks at the berth through the app's client, as 确认 on the berth screen does. */
    private static void park(String berth) {
        // Sends the application straight to the server with empty plate fields, so a test starts
        // with a running order without driving BerthPayActivity.
        ResLoadBase r = call("Transaction/ParkLastApply", new ResLoadBase(), "AccessToken", token(), "berthcode", berth,
                "CityCode", "441700", "ApplyMethod", "1", "PlateNumber", "", "PlateName", "");
        assertEquals("1", r.Data.status);
    }

    private void recharge(String yuan) {
        call("Accounts/Recharge", new ResRecharge(), "AccessToken", token(), "Amount", yuan, "PayType", 3);
        // The recharge stays pending until the server confirms it; exactly one pending item for
        // this user must settle, which puts the amount in the balance.
        assertEquals(1, server.confirmPending(mobile));
    }

    /** Main's 路边停车 with an order running (or ended unpaid) opens the current order. */
    private OrderNewActivity openOrder() {
        MainActivity main = main();
        click(main, R.id.main_outsidepark);
        OrderNewActivity order = next(main, OrderNewActivity.class);
        // The roadside section shows only after the order loads, and with no order the empty view
        // shows instead.
        waitFor(() -> shown(order, R.id.ordernew_roadside));
        return order;
    }

    /** Runs the TimeService that the order screen started, until it has ticked once. */
    private static ServiceController<TimeService> runTimer(OrderNewActivity order) {
        Intent i;
        do {
            i = shadowOf(order).getNextStartedService();
        } while (!i.getComponent().getClassName().equals(TimeService.class.getName()));
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as the system would.
        ServiceController<TimeService> c = Robolectric.buildService(TimeService.class, i).create().startCommand(0, 1);
        // The seconds field filling in marks the first tick.
        waitFor(() -> !text(order, R.id.ordernew_inorder_sec).isEmpty());
        return c;
    }

    private static Dialog dialog() {
        return dialog(Dialog.class);
    }

    /** Waits until the latest dialog is one of this kind and showing. */
    private static Dialog dialog(Class<? extends Dialog> kind) {
        // Both checks are needed: the latest dialog can be an older kind, or one already
        // dismissed.
        waitFor(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void clear(View group) {
        // Empties the boxes from last to first with an idle after each, as backspacing would.
        for (int i = BOXES.length - 1; i >= 0; i--) {
            ((EditText) group.findViewById(BOXES[i])).setText("");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
    }

    /** All the views of a kind under the root, in layout order. */
    private static <T extends View> List<T> all(View root, Class<T> kind) {
        List<T> out = new ArrayList<>();
        if (kind.isInstance(root)) out.add(kind.cast(root));
        if (root instanceof ViewGroup) {
            // Depth first, parents before children, which gives layout order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), kind));
        }
        return out;
    }

    private static View button(View root, String label) {
        // Needs the exact text and takes the first match; a missing label fails the test through
        // the AssertionError.
        for (TextView t : all(root, TextView.class)) if (t.getText().toString().equals(label)) return t;
        throw new AssertionError("no " + label);
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Runs the work the click posted, such as dismissing the dialog, before the test checks
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the order with 车辆驶离 and 确   认. */
    private static void leave(OrderNewActivity order) {
        click(order, R.id.ordernew_inorder_btnout);
        Dialog d = dialog();
        assertEquals("确定结束此次停车？", ((TextView) d.findViewById(R.id.dialog_pay_content)).getText().toString());
        tap(d, R.id.dialog_pay_sure);
    }

    /** Sets up an ended, unpaid stay of 59 minutes (2.00元) at the berth. */
    private static void parkedAndLeft(String berth) {
        park(berth);
        // Moves the server clock 59 minutes, inside the band up to 60 minutes that the tests
        // expect to cost 2.00元.
        server.advanceClock(59);
        // Ends the stay through the server with the running order's code and an empty endTime,
        // leaving it ended but unpaid.
        ResLoadOrder o = call("UserParkingPay/GetParkRPOrderList", new ResLoadOrder(), "AccessToken", token());
        call("Transaction/FinishOrderBerthing", new ResFinishOrder(), "AccessToken", token(),
                "BargainOrder", o.Data.BargainOrderCode, "berthcode", berth, "endTime", "");
    }

    /** The row shown at the index, once the list is laid out. */
    private static View row(PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        // The 20 ms idle lets the list lay out; getChildAt counts visible children, not adapter
        // positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(lv.isShown());
        return lv.getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Scrolls to the list's end, then pulls it up 200 px with a finger, which asks for the next page. */
    private static void pullUp(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // Selecting the last item brings the list's end into view, which the pull-up gesture
        // needs.
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Down at y 300, then up at y 100 10 ms later: a 200 px upward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void registersABerthAndShowsTheRunningOrder() {
        MainActivity main = main();
        click(main, R.id.main_outsidepark);
        BerthPayActivity pay = next(main, BerthPayActivity.class);
        assertEquals("泊位号申请", text(pay, R.id.common_tiltle));
        // Disabled until six digits name a berth the server knows.
        assertFalse(pay.findViewById(R.id.berthpay_after_sure).isEnabled());

        type(pay.findViewById(R.id.berthpay_group_editText_after), "400101");
        waitFor(() -> pay.findViewById(R.id.berthpay_after_sure).isEnabled());
        assertTrue(shown(pay, R.id.berthpay_berthinfo_info));
        // The tariff fields come from the berth's information: 15 minutes free, 2元 up to 60
        // minutes, then 1元 per 30 minutes.
        assertEquals("07:30", text(pay, R.id.berthpay_berthtime_day));
        assertEquals("20:00", text(pay, R.id.berthpay_berthtime_night));
        assertEquals("0元", text(pay, R.id.berthpay_rule_oneprice));
        assertEquals("15分钟", text(pay, R.id.berthpay_timerange_one));
        assertEquals("2元", text(pay, R.id.berthpay_rule_twoprice));
        assertEquals("60分钟", text(pay, R.id.berthpay_timerange_two));
        assertEquals("1元/30分", text(pay, R.id.berthpay_rule_threeprice));

        click(pay, R.id.berthpay_after_sure);
        dialog(ProgressDialogBar.class);
        // The three-second idle lets the progress dialog run its course before PaySuccessActivity
        // is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PaySuccessActivity ok = next(pay, PaySuccessActivity.class);
        assertTrue(pay.isFinishing());
        assertTrue(shown(ok, R.id.pay_success_afterview));

        click(ok, R.id.pay_success_aftersure);
        OrderNewActivity order = next(ok, OrderNewActivity.class);
        waitFor(() -> shown(order, R.id.ordernew_roadside));
        assertEquals("正在停车中", text(order, R.id.ordernew_inorder_parkstate));
        assertEquals("400101", text(order, R.id.ordernew_inorder_berthcode));
        assertEquals("车辆驶离", text(order, R.id.ordernew_inorder_btnout));
        assertEquals("订单金额", text(order, R.id.ordernew_inorder_pricetype));
        assertEquals("温馨提示：如需手动结束订单请点击车辆驶离，手动结束后请在15分钟内将车辆驶离泊位，如有疑问，请拨打0000-00000000",
                text(order, R.id.ordernew_inorder_remind));
    }

    @Test
    public void endsTheStayAndPaysFromTheBalance() {
        recharge("10");
        park("400102");
        server.advanceClock(59);
        OrderNewActivity order = openOrder();
        // 59 minutes at the tariff above: past the 15 free minutes and inside the 60-minute band,
        // so 2.0元.
        assertEquals("2.0元", text(order, R.id.ordernew_inorder_price));
        ServiceController<TimeService> timer = runTimer(order);
        leave(order);
        AfterOrderpayActivity after = next(order, AfterOrderpayActivity.class);
        // Destroyed once the stay has ended, so it stops ticking.
        timer.destroy();
        assertEquals("去支付", text(order, R.id.ordernew_inorder_btnout));
        assertEquals("温馨提示：此次停车已结束，请尽快支付您的停车费用", text(order, R.id.ordernew_inorder_remind));
        assertEquals("支付", text(after, R.id.common_tiltle));
        assertEquals("400102", text(after, R.id.afterorderpay_berthcode));
        assertTrue(text(after, R.id.afterorderpay_parktimelong).startsWith("00:59:"));
        assertEquals("￥2.00", text(after, R.id.afterorderpay_parkprice));

        click(after, R.id.afterorderpay_btnpay);
        PayModeActivity mode = next(after, PayModeActivity.class);
        assertEquals("支付方式", text(mode, R.id.common_tiltle));
        assertTrue(shown(mode, R.id.paymode_weixin_pay) && shown(mode, R.id.paymode_ali_pay));
        // The balance comes from the server after the screen opens; 10 recharged gives (剩余￥10.00).
        waitFor(() -> "(剩余￥10.00)".equals(text(mode, R.id.paymode_balance)));
        click(mode, R.id.paymode_balance_pay);
        Dialog d = dialog();
        assertEquals("￥2.0", ((TextView) d.findViewById(R.id.dialog_paypwd_price)).getText().toString());
        // The password dialog has no confirm button here; the sixth digit submits it.
        type(d.findViewById(R.id.dialog_paypwd_group_editText), "123456");
        PaySuccessActivity ok = next(mode, PaySuccessActivity.class);
        assertEquals("停车订单", text(ok, R.id.common_tiltle));
        assertTrue(text(ok, R.id.pay_success_timelong).startsWith("停车时长：00:59:"));
        assertEquals("￥2.0", text(ok, R.id.pay_success_money));
    }

    /** A pay tap after a poll that stopped on an error waits its own 30 s, not the first tap's. */
    @Test
    public void aSecondPayTapWaitsItsOwnThirtySeconds() {
        park("400203");
        ResLoadOrder o = call("UserParkingPay/GetParkRPOrderList", new ResLoadOrder(), "AccessToken", token());
        AfterOrderpayActivity after = Robolectric.buildActivity(AfterOrderpayActivity.class, new Intent()
                .putExtra("ordercode", o.Data.BargainOrderCode).putExtra("parkprice", "2.00")).setup().get();
        String live = System.getProperty("btpark.server");
        // The order is still running, so the pay tap polls until it is settled; with this address
        // the first poll stops on a network error.
        System.setProperty("btpark.server", "http://127.0.0.1:1");
        click(after, R.id.afterorderpay_btnpay);
        waitForToast("网络连接失败");
        System.setProperty("btpark.server", live);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        click(after, R.id.afterorderpay_btnpay);   // the order is still being settled: polling goes on
        // The second tap came ten seconds after the first. Had the first tap's 30 s still counted,
        // the timeout toast would show about 20 s in; none shows at 25 s, and it shows by 31 s, 30
        // s after the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertFalse(ShadowToast.showedToast("订单未正常结束，请重试"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ShadowToast.showedToast("订单未正常结束，请重试"));
        // The order was never ended, so berth 400203 would stay taken for the following tests.
        call("Transaction/FinishOrderBerthing", new ResFinishOrder(), "AccessToken", token(),
                "BargainOrder", o.Data.BargainOrderCode, "berthcode", "400203", "endTime", "");   // frees the berth
    }

    @Test
    public void berthNumberChecksAndARefusedApplication() {
        BerthPayActivity pay = Robolectric.buildActivity(BerthPayActivity.class,
                new Intent().putExtra("type", 4)).setup().get();
        View boxes = pay.findViewById(R.id.berthpay_group_editText_after);
        // No such berth: a toast, and the button stays disabled.
        type(boxes, "999999");
        waitForToast("泊位号不存在");
        assertFalse(pay.findViewById(R.id.berthpay_after_sure).isEnabled());

        clear(boxes);
        type(boxes, "400201");
        waitFor(() -> pay.findViewById(R.id.berthpay_after_sure).isEnabled());
        ((EditText) boxes.findViewById(BOXES[5])).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(pay.findViewById(R.id.berthpay_after_sure).isEnabled());
        assertFalse(shown(pay, R.id.berthpay_berthinfo_info));
        assertTrue(shown(pay, R.id.berthpay_berthinfo_empty));

        type(boxes, "400201");
        waitFor(() -> pay.findViewById(R.id.berthpay_after_sure).isEnabled());
        // The server now holds a running order for this user, so the app's own application for
        // 400201 is refused and the screen stays open.
        park("400202");
        click(pay, R.id.berthpay_after_sure);
        waitForToast("您有正在进行的停车订单");
        assertFalse(pay.isFinishing());
    }

    @Test
    public void freeStayEndsAtOnceAndCancelKeepsTheOrder() {
        park("400103");
        OrderNewActivity order = openOrder();
        click(order, R.id.ordernew_inorder_btnout);
        Dialog d = dialog();
        // dialog_pay_order is the cancel button, so the order keeps running and the button keeps
        // its label.
        tap(d, R.id.dialog_pay_order);
        assertFalse(d.isShowing());
        assertEquals("车辆驶离", text(order, R.id.ordernew_inorder_btnout));

        // No time has passed, which is inside the free 15 minutes, so the order ends without a
        // payment screen.
        leave(order);
        waitForToast("订单已结束");
        assertTrue(order.isFinishing());

        MainActivity main = main();
        click(main, R.id.main_order);
        OrderNewActivity none = next(main, OrderNewActivity.class);
        // With no order, Main's order button shows the empty view.
        waitFor(() -> shown(none, R.id.ordernew_empty));
        assertFalse(shown(none, R.id.ordernew_roadside));
    }

    @Test
    public void endedOrderOffersPaymentAndEachChannelReportsItsAnswer() {
        parkedAndLeft("400104");
        OrderNewActivity order = openOrder();
        assertEquals("停车已结束", text(order, R.id.ordernew_inorder_parkstate));
        assertEquals("去支付", text(order, R.id.ordernew_inorder_btnout));
        click(order, R.id.ordernew_inorder_btnout);
        AfterOrderpayActivity after = next(order, AfterOrderpayActivity.class);
        assertEquals("￥2.0", text(after, R.id.afterorderpay_parkprice));
        assertTrue(text(after, R.id.afterorderpay_parktimelong).startsWith("00:59:"));
        click(after, R.id.afterorderpay_btnpay);
        PayModeActivity mode = next(after, PayModeActivity.class);

        click(mode, R.id.paymode_balance_pay);
        // The wrong password is refused first; with the right one, the balance of zero (nothing
        // was recharged in this test) gives 余额不足.
        type(dialog().findViewById(R.id.dialog_paypwd_group_editText), "654321");
        waitForToast("支付密码错误");
        click(mode, R.id.paymode_balance_pay);
        type(dialog().findViewById(R.id.dialog_paypwd_group_editText), "123456");
        waitForToast("余额不足");

        // With the PayTask result status left as it is, the Alipay channel reports 支付失败.
        click(mode, R.id.paymode_ali_pay);
        waitForToast("支付失败");
        click(mode, R.id.paymode_weixin_pay);
        WXPayEntryActivity wx = next(mode, WXPayEntryActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The WeChat entry screen reports back to PayModeActivity with paystate "fail".
        Intent back = shadowOf(wx).getNextStartedActivity();
        assertEquals(PayModeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("fail", back.getStringExtra("paystate"));

        // Sets the PayTask result to "9000" so the next Alipay payment succeeds, and the finally
        // resets it even if the wait fails.
        PayTask.nextResultStatus = "9000";
        try {
            click(mode, R.id.paymode_ali_pay);
            waitForToast("支付成功");
        } finally {
            PayTask.nextResultStatus = "4000";
        }
        // After the success toast the screen sends the user back to Main.
        assertEquals(MainActivity.class.getName(), shadowOf(mode).getNextStartedActivity().getComponent().getClassName());

        // Once the provider confirms a payment, the order has nothing left to pay.
        assertTrue(server.confirmPending(mobile) > 0);
        click(after, R.id.afterorderpay_btnpay);
        waitForToast("该订单没有待缴费用");
    }

    @Test
    public void reportsTheLeaveTimeAndShowsTheServersAnswer() {
        park("400203");
        server.advanceClock(30);
        OrderNewActivity order = openOrder();

        click(order, R.id.ordernew_inorder_abnormal);
        Dialog picker = dialog();
        View root = picker.findViewById(android.R.id.content);
        button(root, "异常情况：车辆已离场，订单未结束\n请选择离开时间");
        NumberPicker year = all(root, NumberPicker.class).get(0);
        // One year ahead puts the leave time in the future, which the server refuses while the
        // order keeps running.
        year.setValue(year.getValue() + 1);
        button(root, "确定").performClick();
        Dialog answer = dialog(PromatDialog.class);
        assertEquals("离场时间不能晚于当前时间", ((TextView) answer.findViewById(R.id.dialog_promat_content)).getText().toString());
        tap(answer, R.id.dialog_promat_sure);
        assertFalse(order.isFinishing());

        click(order, R.id.ordernew_inorder_abnormal);
        // Left at the picker's default time, the report is accepted, and 30 minutes parked costs
        // 2.00元.
        button(dialog().findViewById(android.R.id.content), "确定").performClick();
        answer = dialog(PromatDialog.class);
        assertEquals("订单已结束，请支付停车费2.00元", ((TextView) answer.findViewById(R.id.dialog_promat_content)).getText().toString());
        tap(answer, R.id.dialog_promat_sure);
        assertTrue(order.isFinishing());
    }

    @Test
    public void paysArrearsFromTheListAndByPlate() {
        // The ended, unpaid stay at 400201 is the arrears, and the recharge of 10 covers its
        // 2.00元.
        parkedAndLeft("400201");
        recharge("10");
        addPlate("粤Q12345");
        ParkLoadActivity load = Robolectric.buildActivity(ParkLoadActivity.class, new Intent()).setup().get();
        click(load, R.id.parkload_payment);
        PaymentActivity pay = next(load, PaymentActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) pay.findViewById(R.id.payment_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getRefreshableView().getAdapter().getCount() > 0);
        View r = row(list, 0);
        assertEquals("江城区-新江北路路段-400201", text(r, R.id.item_payment_parkname));
        assertEquals("￥2.00", text(r, R.id.item_payment_price));
        // The wrapper's third child is its loading view, which the test watches during the
        // pull-up.
        View loading = list.getChildAt(2);
        pullUp(list);
        assertTrue(loading.isShown());
        waitFor(() -> !loading.isShown());
        // The next page brings nothing, so the list still holds one row.
        assertEquals(1, list.getRefreshableView().getAdapter().getCount());

        row(list, 0).findViewById(R.id.item_payment_pay).performClick();
        type(dialog().findViewById(R.id.dialog_paypwd_group_editText), "654321");
        waitForToast("支付密码错误");
        // The wrong password leaves the row, so the same row is paid again.
        row(list, 0).findViewById(R.id.item_payment_pay).performClick();
        Dialog d = dialog();
        assertEquals("￥2.00", ((TextView) d.findViewById(R.id.dialog_paypwd_price)).getText().toString());
        type(d.findViewById(R.id.dialog_paypwd_group_editText), "123456");
        Dialog done = dialog(RemindDialog.class);
        assertEquals("补缴成功", ((TextView) done.findViewById(R.id.dialog_remind_content)).getText().toString());
        // The paid row is removed at once, leaving the list empty.
        assertEquals(0, list.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void findsArrearsByAChosenPlate() {
        recharge("10");
        addPlate("粤Q12345");
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // A new user has no arrears on applied orders, so the empty view shows.
        waitFor(() -> shown(pay, R.id.payment_empty));
        click(pay, R.id.payment_notapply);
        TextView plate = (TextView) pay.findViewById(R.id.payment_ed_carnum);
        click(pay, R.id.payment_query);
        // An empty plate field is refused with an error set on the field, not a toast.
        assertEquals("输入车牌号位数不符", plate.getError().toString());

        click(pay, R.id.payment_ed_carnum);
        PlatePayActivity plates = next(pay, PlatePayActivity.class);
        ListView carlist = (ListView) plates.findViewById(R.id.platepay_carlist);
        // Picking a plate finishes PlatePayActivity with a result, which is handed back here by
        // hand.
        shadowOf(carlist).performItemClick(0);
        assertTrue(plates.isFinishing());
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent,
                shadowOf(plates).getResultCode(), shadowOf(plates).getResultIntent());
        assertEquals("粤Q12345", plate.getText().toString());

        click(pay, R.id.payment_query);
        PullToRefreshListView list = (PullToRefreshListView) pay.findViewById(R.id.outtime_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Two unpaid rows for 粤Q12345 come from the server, marked 未申请.
        assertEquals(2, list.getRefreshableView().getAdapter().getCount());
        View r = row(list, 0);
        assertEquals("东风二路路段-南恩街道-400102", text(r, R.id.item_payment_parkname));
        assertEquals("￥4.00", text(r, R.id.item_payment_price));
        assertEquals("未申请", text(r, R.id.item_payment_timelong));
        View loading = list.getChildAt(2);
        pullUp(list);
        assertTrue(loading.isShown());
        assertEquals("正在载入...", ((TextView) loading).getText().toString());
        waitFor(() -> !loading.isShown());
        assertEquals(2, list.getRefreshableView().getAdapter().getCount());
        list.getRefreshableView().setSelection(0);
        // The second row's button is taken before paying, while both rows are still laid out.
        View second = row(list, 1).findViewById(R.id.item_payment_pay);
        row(list, 0).findViewById(R.id.item_payment_pay).performClick();
        Dialog d = dialog();
        assertEquals("￥4.00", ((TextView) d.findViewById(R.id.dialog_paypwd_price)).getText().toString());
        type(d.findViewById(R.id.dialog_paypwd_group_editText), "123456");
        // The second row is paid before the first answer comes back; each answer removes its own row.
        second.performClick();
        type(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_paypwd_group_editText), "123456");
        // Each payment answer removes its own row, so the list empties only when both come back.
        waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 0);
    }
}

/*
 * Tests the street parking screens end to end under Robolectric against the server from
 * AppTestSupport. The @Before step makes a new user in city 440300, and the helpers then set up
 * state through direct API calls: top-ups, parking, reservations and finished orders. From there
 * the tests walk the hub, berth pay, success, order and pay-mode screens, checking texts, prices,
 * toasts and which activity starts next. The helpers read the token from the UserInfo singleton
 * and confirm top-ups by the stored mobile number, so they only work after signIn.
 */
package com.prirazo.btpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prirazo.btpark.AppTestSupport;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResBase;
import com.prirazo.btpark.bean.ResHavaArrear;
import com.prirazo.btpark.bean.ResLoadOrder;
import com.prirazo.btpark.bean.ResPark;
import com.prirazo.btpark.bean.ResRecharge;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.service.TimeService;
import com.prirazo.btpark.ui.widget.GroupEditTextView;
import com.prirazo.btpark.ui.widget.ProgressDialogBar;
import com.prirazo.btpark.ui.widget.WheelView;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Street parking paid before parking (city 440300 深圳, minUnit 30; road rate 6 yuan first hour, 3 yuan each half hour after). */
@RunWith(RobolectricTestRunner.class)
public class StreetPrepayTest extends AppTestSupport {
    /**
     * Mobile number of the user made in signIn; topUp needs it to confirm that user's pending
     * recharge.
     */
    private String mobile;

    @Before
    public void signIn() {
        // Both the global city and the UserInfo singleton are set, because these values outlive a
        // single test and a previous test may have changed them (minuteWheelFollowsTheCityUnit
        // changes Constants.citycode).
        Constants.citycode = "440300";
        UserInfo.sharedUserInfo().citycode = "440300";
        UserInfo.sharedUserInfo().minUnit = 30;
        UserInfo.sharedUserInfo().isParkOrder = false;
        mobile = newUser();
    }

    /** Leaves the berth free for the next test: ends the user's running order, if any. */
    @After
    public void leave() {
        // RetCode 0 means the order list call found a running order. For any other code there is
        // nothing to end, and o.Data is not read.
        ResLoadOrder o = call("UserParkingPay/GetParkRPOrderList", new ResLoadOrder(), "AccessToken", token(), "CityCode", "440300");
        if (o.RetCode == 0) {
            call("Transaction/FinishOrderBerthing", new ResBase<String>(), "AccessToken", token(),
                    "BargainOrder", o.Data.BargainOrderCode, "endTime", "" + System.currentTimeMillis());
        }
    }

    private static String token() {
        return UserInfo.sharedUserInfo().AccessToken;
    }

    /**
     * Recharges with PayType 3 and then confirms the pending recharge for this user, so the
     * balance rises by the amount before the method returns.
     */
    private void topUp(String yuan) {
        call("Accounts/Recharge", new ResRecharge(), "AccessToken", token(), "Amount", yuan, "PayType", 3);
        server.confirmPending(mobile);
    }

    /** Parks the user (pay password 123456) on the berth for the given minutes. */
    private void parked(String berth, int minutes) {
        // Every call tops up 50 yuan first, so a one-hour park (6 yuan) leaves 44.00, which
        // renewsTheRunningOrder expects.
        topUp("50");
        ResPark r = call("Transaction/ParkApply", new ResPark(), "AccessToken", token(), "berthcode", berth,
                "ApplyMethod", "1", "PlateNumber", "", "paypwd", CommonUtility.md5("123456"), "time", minutes,
                "citycode", "440300");
        // A status of "1" is the only reply these tests treat as a started park; anything else
        // fails here instead of later on a screen.
        assertEquals("1", r.Data.status);
    }

    /**
     * Advances the main looper clock by ms, running every task posted for that span, including
     * delayed ones.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Types the digits box by box, as the keyboard fills the focused box. */
    private static void type(GroupEditTextView group, String s) {
        // Box order is fixed, so s may be at most six characters; a seventh index would throw
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.fastpark_edit1, R.id.fastpark_edit2, R.id.fastpark_edit3, R.id.fastpark_edit4,
                R.id.fastpark_edit5, R.id.fastpark_edit6};
        for (int i = 0; i < s.length(); i++) {
            ((EditText) group.findViewById(ids[i])).setText(s.substring(i, i + 1));
            // Runs the box's change handling before the next digit, the way focus moves from box
            // to box when typing.
            idle(10);
        }
    }

    /**
     * The wheel's first child holds one TextView per row, and the list includes the blank padding
     * rows, so a wheel with 00 and 30 gives "", "00", "30", "".
     */
    private static List<String> items(Activity a, int wheelId) {
        ViewGroup rows = (ViewGroup) ((WheelView) a.findViewById(wheelId)).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** Taps the wheel's row showing this item. */
    private static void pick(Activity a, int wheelId, String item) {
        ViewGroup rows = (ViewGroup) ((WheelView) a.findViewById(wheelId)).getChildAt(0);
        // The item must be on the wheel. Otherwise indexOf gives -1, getChildAt returns null and
        // the click throws.
        rows.getChildAt(items(a, wheelId).indexOf(item)).performClick();
        idle(10);
    }

    private static void waitText(Activity a, int id, String expected) {
        // Polls through waitFor until the view's text equals expected, so text set after an
        // asynchronous server reply can be checked.
        waitFor(() -> expected.equals(text(a, id)));
    }

    private static String started(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a later check sees
        // only starts that happen after this one.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // peekNextStartedActivity leaves the intent queued, so startNext can still take it once a
        // reply-driven start has happened.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return startNext(from, expected);
    }

    /** Types the pay password into the pay dialog. */
    private static void payWith(String password) {
        // Uses the latest AlertDialog, so this must follow the click that opens the pay dialog.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        type((GroupEditTextView) d.getWindow().findViewById(R.id.dialog_paypwd_group_editText), password);
    }

    private static String dialogText(int id) {
        // Reads from the latest Dialog of any kind, unlike payWith, which only looks at
        // AlertDialogs.
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.getWindow().findViewById(id)).getText().toString();
    }

    /** Main's 路边停车 button: the hub, once its loading dialog (the parking state request) has closed. */
    private static ParkLoadActivity hub() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_outsidepark);
        ParkLoadActivity hub = startNext(main, ParkLoadActivity.class);
        // The static loading dialog is captured right after the hub starts, so the wait checks
        // that dialog even if a later one replaces the static field.
        Dialog loading = ProgressDialogBar.ProgressDialogBar;
        waitFor(() -> !loading.isShowing());
        assertEquals("路边缴费", text(hub, R.id.common_tiltle));
        return hub;
    }

    @Test
    public void hubAsksForAPayPasswordFirstAndRoutesByTheParkingState() {
        ParkLoadActivity hub = hub();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        GroupEditTextView box = (GroupEditTextView) d.getWindow().findViewById(R.id.dialog_setpaypwd_group_editText);
        TextView content = (TextView) d.getWindow().findViewById(R.id.dialog_setpaypwd_content);
        assertEquals("请设置支付密码", content.getText().toString());
        type(box, "111111");
        assertEquals("请再次输入支付密码", content.getText().toString());
        type(box, "222222");
        assertEquals("两次输入的支付密码不同，请重新设置", ShadowToast.getTextOfLatestToast());
        assertEquals("请设置支付密码", content.getText().toString());
        type(box, "123456");
        type(box, "123456");
        waitForToast("设置成功！");
        assertEquals(2, UserInfo.sharedUserInfo().PayPswState);

        click(hub, R.id.parkload_berthpark);
        assertEquals(1, startNext(hub, BerthPayActivity.class).getIntent().getIntExtra("type", 0));
        click(hub, R.id.parkload_nextpark);
        assertEquals(2, startNext(hub, BerthPayActivity.class).getIntent().getIntExtra("type", 0));
        click(hub, R.id.parkload_payment);
        assertEquals(PaymentActivity.class.getName(), started(hub));

        // With a car parked, 泊位缴费 shows the current order instead.
        parked("100101", 60);
        ParkLoadActivity again = hub();
        click(again, R.id.parkload_berthpark);
        startNext(again, OrderNewActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutTheParkingStateTheHubSaysSo() {
        // Port 1 on the loopback address refuses connections, so the hub's parking state request
        // fails and the hub is left without a state.
        System.setProperty("btpark.server", "http://127.0.0.1:1");
        try {
            ParkLoadActivity hub = hub();
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
            click(hub, R.id.parkload_berthpark);
            assertEquals("停车状态获取失败", ShadowToast.getTextOfLatestToast());
            // Clears the earlier toast so the next assertion can only pass if the second button
            // shows its own toast.
            ShadowToast.reset();
            click(hub, R.id.parkload_nextpark);
            assertEquals("停车状态获取失败", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(hub).getNextStartedActivity());
        } finally {
            // Always points the property back at the server's port so later tests reach it even
            // when an assertion here fails.
            System.setProperty("btpark.server", "http://127.0.0.1:" + server.port());
        }
    }

    @Test
    public void paysForABerthUpFront() {
        setPayPassword("123456");
        topUp("50");
        // minUnit is set to 0 here, yet the wheel still shows 30, which shows the step comes from
        // the hub's parking state and not from UserInfo.
        UserInfo.sharedUserInfo().minUnit = 0;
        ParkLoadActivity hub = hub();
        click(hub, R.id.parkload_berthpark);
        BerthPayActivity pay = startNext(hub, BerthPayActivity.class);
        assertEquals("泊位号缴费", text(pay, R.id.common_tiltle));
        // the minute wheel follows the city's unit, taken from the parking state
        assertEquals(Arrays.asList("", "00", "30", ""), items(pay, R.id.berthpay_wheelminute));
        waitText(pay, R.id.berthpay_balance, "账户余额：50.00元");
        type((GroupEditTextView) pay.findViewById(R.id.berthpay_group_editText), "100101");
        pick(pay, R.id.berthpay_wheelhour, "01");
        // One hour costs 6.00 at the road rate; adding 30 minutes below raises it to 6 + 3 = 9.00,
        // which the pay dialog and success screen repeat.
        waitText(pay, R.id.berthpay_payment, "应付停车费：6.00元");
        pick(pay, R.id.berthpay_wheelminute, "30");
        waitText(pay, R.id.berthpay_payment, "应付停车费：9.00元");
        click(pay, R.id.berthpay_sure);
        assertEquals("￥9.00", dialogText(R.id.dialog_paypwd_price));
        payWith("123456");
        PaySuccessActivity done = next(pay, PaySuccessActivity.class);
        assertEquals("停车订单", text(done, R.id.common_tiltle));
        assertEquals("购买时长：1小时30分钟", text(done, R.id.pay_success_timelong));
        assertEquals("￥9.00", text(done, R.id.pay_success_money));
        click(done, R.id.pay_success_sure);
        // The success screen's confirm button opens the current order and finishes itself.
        next(done, OrderNewActivity.class);
        assertTrue(done.isFinishing());
    }

    @Test
    public void unknownBerthLowBalanceAndWrongPayPassword() {
        setPayPassword("123456");
        // BerthPayActivity is built directly with type 1 rather than through the hub. The
        // controller is kept so pause and resume can bring it back after recharging.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BerthPayActivity.class).putExtra("type", 1);
        ActivityController<BerthPayActivity> c = Robolectric.buildActivity(BerthPayActivity.class, intent).setup();
        BerthPayActivity pay = c.get();
        GroupEditTextView berth = (GroupEditTextView) pay.findViewById(R.id.berthpay_group_editText);
        // An unknown berth number shows a toast and leaves the confirm button disabled.
        type(berth, "999999");
        waitForToast("泊位号不存在");
        assertFalse(pay.findViewById(R.id.berthpay_sure).isEnabled());
        type(berth, "100102");
        pick(pay, R.id.berthpay_wheelhour, "01");
        waitText(pay, R.id.berthpay_payment, "应付停车费：6.00元");
        click(pay, R.id.berthpay_sure);
        // The user has not topped up, so 6.00 is more than the balance, and confirming opens the
        // two-button low-balance dialog.
        assertEquals("您的余额不足,是否立即充值", dialogText(R.id.dialog_bothremind_content));
        // The forget button of this dialog leads to recharging and starts RechargeMoneyActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bothremind_forget).performClick();
        next(pay, RechargeMoneyActivity.class);

        topUp("5");   // back from recharging with too little
        // Pausing and resuming makes the screen read the balance again. 5.00 is still below 6.00,
        // so confirming opens the same dialog, and its retry button ("以后再说") only closes it.
        c.pause().resume();
        waitText(pay, R.id.berthpay_balance, "账户余额：5.00元");
        click(pay, R.id.berthpay_sure);
        assertEquals("以后再说", dialogText(R.id.dialog_bothremind_retry));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bothremind_retry).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        topUp("10");
        c.pause().resume();
        // 5 + 10 = 15.00 now covers 6.00, so confirming reaches the pay dialog. A wrong password
        // only shows a toast, and no screen starts.
        waitText(pay, R.id.berthpay_balance, "账户余额：15.00元");
        click(pay, R.id.berthpay_sure);
        payWith("654321");
        waitForToast("支付密码错误");
        assertEquals(null, shadowOf(pay).getNextStartedActivity());

        // no price for another time: the last one is dropped, so 确认 asks for a time again
        System.setProperty("btpark.server", "http://127.0.0.1:1");
        try {
            pick(pay, R.id.berthpay_wheelhour, "02");
            // The price request for two hours fails, so the shown fee falls back to 0.00.
            waitText(pay, R.id.berthpay_payment, "应付停车费：0.00元");
        } finally {
            System.setProperty("btpark.server", "http://127.0.0.1:" + server.port());
        }
        click(pay, R.id.berthpay_sure);
        assertEquals("请选择购买时长", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minuteWheelFollowsTheCityUnit() {
        setPayPassword("123456");
        Constants.citycode = "110000";
        ParkLoadActivity hub = hub();
        click(hub, R.id.parkload_berthpark);
        // City 110000 gives a 15-minute step (00 to 60), and city 310000 gives only 00. The blank
        // rows at each end are wheel padding.
        assertEquals(Arrays.asList("", "00", "15", "30", "45", "60", ""),
                items(startNext(hub, BerthPayActivity.class), R.id.berthpay_wheelminute));
        Constants.citycode = "310000";
        hub = hub();
        click(hub, R.id.parkload_berthpark);
        assertEquals(Arrays.asList("", "00", ""), items(startNext(hub, BerthPayActivity.class), R.id.berthpay_wheelminute));
    }

    private static OrderNewActivity currentOrder() {
        // Opens the current order through main's order button; the order screen then loads the
        // order itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_order);
        return startNext(main, OrderNewActivity.class);
    }

    @Test
    public void renewsTheRunningOrder() {
        setPayPassword("123456");
        parked("100102", 60);
        OrderNewActivity order = currentOrder();
        waitText(order, R.id.ordernew_inorder_parkstate, "停车倒计时");
        click(order, R.id.ordernew_inorder_renew);
        BerthPayActivity pay = startNext(order, BerthPayActivity.class);
        // Renewing opens BerthPayActivity titled 续费 and finishes the order screen.
        assertTrue(order.isFinishing());
        assertEquals("续费", text(pay, R.id.common_tiltle));
        GroupEditTextView berth = (GroupEditTextView) pay.findViewById(R.id.berthpay_group_editText);
        EditText last = (EditText) berth.findViewById(R.id.fastpark_edit6);
        // The berth box is filled from the order (100102 ends in 2), and its last digit is
        // disabled so the berth cannot be changed.
        assertEquals("2", last.getText().toString());
        assertFalse(last.isEnabled());
        waitText(pay, R.id.berthpay_balance, "账户余额：44.00元");
        pick(pay, R.id.berthpay_wheelminute, "30");
        // Renewing a one-hour park by 30 minutes costs 3.00, the half-hour rate after the first
        // hour.
        waitText(pay, R.id.berthpay_payment, "应付停车费：3.00元");
        click(pay, R.id.berthpay_sure);
        payWith("123456");
        PaySuccessActivity done = next(pay, PaySuccessActivity.class);
        assertEquals("购买时长：30分钟", text(done, R.id.pay_success_timelong));
        assertEquals("￥3.00", text(done, R.id.pay_success_money));
        // Back on the success screen opens the renewed order, whose price is 6 + 3 = 9.0.
        done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        OrderNewActivity renewed = startNext(done, OrderNewActivity.class);
        waitText(renewed, R.id.ordernew_inorder_price, "9.0元");
    }

    private static String nextDayWindow(String end) {
        Calendar c = Calendar.getInstance();
        // The next-day window is today only before 7:30. At 07:29, 449 < 450 gives today; at
        // 07:30, 450 is not below 450, so a day is added and the label becomes 明日.
        boolean today = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) < 7 * 60 + 30;
        if (!today) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        // The result has the form date, a space, the 今日 or 明日 tag in parentheses, two spaces, and
        // 7:30- plus end, for example the window ending 9:30 for a two-hour reservation.
        return new SimpleDateFormat("yyyy-MM-dd ").format(c.getTime()) + (today ? "(今日)" : "(明日)") + "  7:30-" + end;
    }

    @Test
    public void reservesTheNextDay() {
        setPayPassword("123456");
        topUp("50");
        ParkLoadActivity hub = hub();
        click(hub, R.id.parkload_nextpark);
        BerthPayActivity pay = startNext(hub, BerthPayActivity.class);
        assertEquals("次日续时", text(pay, R.id.common_tiltle));
        click(pay, R.id.berthpay_rule);
        assertEquals("次日续时规则", text(startNext(pay, NextpayRuleActivity.class), R.id.common_tiltle));
        waitText(pay, R.id.berthpay_balance, "账户余额：50.00元");
        type((GroupEditTextView) pay.findViewById(R.id.berthpay_group_editText), "100101");
        pick(pay, R.id.berthpay_wheelhour, "02");
        // The window is checked right after picking, without waiting for the server, while the
        // price below is awaited.
        assertEquals(nextDayWindow("9:30"), text(pay, R.id.berthpay_ordertime));
        // Two hours cost 6 + 3 + 3 = 12.00 at the road rate.
        waitText(pay, R.id.berthpay_payment, "应付停车费：12.00元");
        click(pay, R.id.berthpay_sure);
        payWith("123456");
        AddtimeSuccessActivity booked = next(pay, AddtimeSuccessActivity.class);
        // A successful reservation sets isParkOrder in the UserInfo singleton, which signIn resets
        // to false for each test.
        assertTrue(UserInfo.sharedUserInfo().isParkOrder);
        waitText(booked, R.id.addtime_success_parkname, "莲花街道 - 红荔路路段 - 100101");
        assertEquals("2小时", text(booked, R.id.addtime_success_timelong));
        assertTrue(text(booked, R.id.addtime_success_duration).matches("\\d{4}-\\d\\d-\\d\\d\\((今日|明日)\\)  7:30-9:30"));
        assertEquals("12.00", text(booked, R.id.addtime_success_price));
    }

    @Test
    public void seesAndCancelsTheReservation() {
        setPayPassword("123456");
        // The user is parked on 100104 and reserves 100103 for 90 minutes through the API, so the
        // hub's next-day button opens the existing reservation instead of BerthPayActivity.
        parked("100104", 60);
        call("Transaction/BespeakApply", new ResPark(), "AccessToken", token(), "berthcode", "100103",
                "paypwd", CommonUtility.md5("123456"), "time", 90, "citycode", "440300");
        ParkLoadActivity hub = hub();
        click(hub, R.id.parkload_nextpark);
        AddtimeSuccessActivity booked = startNext(hub, AddtimeSuccessActivity.class);
        waitText(booked, R.id.addtime_success_parkname, "莲花街道 - 红荔路路段 - 100103");
        assertEquals("1小时30分钟", text(booked, R.id.addtime_success_timelong));
        assertTrue(text(booked, R.id.addtime_success_duration).endsWith("7:30-9:00"));
        // 90 minutes cost 6 + 3 = 9.00, so the window ends at 9:00 and cancelling refunds 9.00.
        assertEquals("9.00", text(booked, R.id.addtime_success_price));
        click(booked, R.id.addtime_success_cancel);
        assertEquals("确定取消本次预约吗?", dialogText(R.id.dialog_bothremind_content));
        // The forget button of this dialog confirms the cancellation, and the screen then starts
        // MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bothremind_forget).performClick();
        waitForToast("预约已取消，已退款9.00元");
        assertEquals(MainActivity.class.getName(), started(booked));

        // without a reservation, 加时 on the current order offers a new one
        OrderNewActivity order = currentOrder();
        waitText(order, R.id.ordernew_inorder_parkstate, "停车倒计时");
        click(order, R.id.ordernew_inorder_addtime);
        // With the reservation cancelled, the order screen's add-time button opens
        // BerthPayActivity with type 2, the next-day mode.
        assertEquals(2, startNext(order, BerthPayActivity.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void currentOrderCountsDownThePaidTime() {
        setPayPassword("123456");
        parked("100103", 60);
        OrderNewActivity order = currentOrder();
        waitText(order, R.id.ordernew_inorder_parkstate, "停车倒计时");
        assertEquals("红荔路路段", text(order, R.id.ordernew_inorder_parkload));
        assertEquals("预买金额", text(order, R.id.ordernew_inorder_pricetype));
        // Before the order runs over, the screen shows the prepaid amount, 6.0 for one hour, and
        // the renew and add-time buttons.
        assertEquals("6.0元", text(order, R.id.ordernew_inorder_price));
        assertEquals("100103", text(order, R.id.ordernew_inorder_berthcode));
        assertTrue(text(order, R.id.ordernew_inorder_starttime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, order.findViewById(R.id.ordernew_inorder_prebtnview).getVisibility());
        Intent timer;
        // Takes started services until the TimeService intent appears. If none was started,
        // getNextStartedService returns null and the loop throws.
        do {
            timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!timer.getComponent().getClassName().equals(TimeService.class.getName()));
        // Robolectric does not run started services on its own, so TimeService is created and
        // given a start command by hand.
        ServiceController<TimeService> service = Robolectric.buildService(TimeService.class, timer).create().startCommand(0, 1);
        try {
            // The paid hour counts down to 00 hours and 59 minutes once the service has ticked.
            waitFor(() -> "00".equals(text(order, R.id.ordernew_inorder_hour)) && "59".equals(text(order, R.id.ordernew_inorder_min)));
        } finally {
            // Destroying the service in finally stops it from ticking into later tests, even when
            // the wait fails.
            service.destroy();
        }
    }

    @Test
    public void noOrderThenAnOvertimeOrder() {
        OrderNewActivity none = currentOrder();
        waitFor(() -> none.findViewById(R.id.ordernew_empty).getVisibility() == View.VISIBLE);
        setPayPassword("123456");
        parked("100104", 30);
        // Moves the server clock 31 minutes, one past the 30 paid, so the order counts as overtime
        // and the prepay buttons are hidden.
        server.advanceClock(31);
        OrderNewActivity order = currentOrder();
        waitText(order, R.id.ordernew_inorder_parkstate, "停车已超时");
        assertEquals(View.GONE, order.findViewById(R.id.ordernew_inorder_prebtnview).getVisibility());
    }

    /**
     * Leaves a berth of the pay-after city 441700 after 90 minutes and returns the intent with which
     * the pay screen (AfterOrderpayActivity) then opens the pay-mode choice.
     */
    private Intent leftOverParking(String berth) {
        Robolectric.buildActivity(MainActivity.class).setup();   // the app starts there
        // The pay-after city is set for the screens after this point; the API calls below pass
        // 441700 explicitly.
        Constants.citycode = "441700";
        call("Transaction/ParkLastApply", new ResBase<String>(), "AccessToken", token(), "berthcode", berth,
                "CityCode", "441700", "ApplyMethod", "1", "PlateNumber", "", "PlateName", "");
        // The server clock moves 90 minutes, matching the "01:30:00" parking time put into the
        // intent.
        server.advanceClock(90);
        ResLoadOrder o = call("UserParkingPay/GetParkRPOrderList", new ResLoadOrder(), "AccessToken", token(), "CityCode", "441700");
        String code = o.Data.BargainOrderCode;
        call("Transaction/FinishOrderBerthing", new ResBase<String>(), "AccessToken", token(), "BargainOrder", code,
                "endTime", "" + System.currentTimeMillis(), "CityCode", "441700");
        // Ending the order leaves arrears. Their price and code are read back so the intent
        // carries the same amount the server will charge.
        ResHavaArrear a = call("Transaction/OrderHaveArrears", new ResHavaArrear(), "AccessToken", token(),
                "CityCode", "441700", "BargainOrder", code);
        return new Intent(RuntimeEnvironment.getApplication(), PayModeActivity.class)
                .putExtra("PayPrice", Double.parseDouble(a.Data.data.ArrearsPrice))
                .putExtra("ArrearsOrderCode", a.Data.data.ArrearsOrderCode).putExtra("BargainOrderCode", code)
                .putExtra("parktimelong", "01:30:00").putExtra("type", 1);
    }

    @Test
    public void paysLeftOverParkingFromTheBalance() {
        Intent intent = leftOverParking("400201");
        // The expected text joins "￥" with the double's own string form, so the screens must show
        // the price in that same form.
        String price = "￥" + intent.getDoubleExtra("PayPrice", 0);
        PayModeActivity mode = Robolectric.buildActivity(PayModeActivity.class, intent).setup().get();
        assertEquals("支付方式", text(mode, R.id.common_tiltle));
        assertEquals(View.VISIBLE, mode.findViewById(R.id.paymode_weixin_pay).getVisibility());
        assertEquals(View.VISIBLE, mode.findViewById(R.id.paymode_ali_pay).getVisibility());
        // The user has no pay password yet, so paying from the balance first opens the
        // set-password dialog. After two matching entries the pay dialog opens with the price.
        click(mode, R.id.paymode_balance_pay);
        GroupEditTextView box = (GroupEditTextView) ShadowAlertDialog.getLatestAlertDialog().getWindow()
                .findViewById(R.id.dialog_setpaypwd_group_editText);
        type(box, "123456");
        type(box, "123456");
        waitForToast("设置成功！");
        assertEquals(price, dialogText(R.id.dialog_paypwd_price));
        payWith("123456");
        // The user was never topped up, so the balance payment fails until the 10-yuan top-up
        // below.
        waitForToast("余额不足");
        topUp("10");
        click(mode, R.id.paymode_balance_pay);
        payWith("654321");
        waitForToast("支付密码错误");
        click(mode, R.id.paymode_balance_pay);
        payWith("123456");
        PaySuccessActivity done = next(mode, PaySuccessActivity.class);
        assertEquals("停车时长：01:30:00", text(done, R.id.pay_success_timelong));
        assertEquals(price, text(done, R.id.pay_success_money));
        click(done, R.id.pay_success_sure);
        // The success screen's confirm button returns to MainActivity.
        assertEquals(MainActivity.class.getName(), started(done));
    }

    @Test
    public void paysLeftOverParkingThroughAlipayOrWeChat() {
        PayModeActivity mode = Robolectric.buildActivity(PayModeActivity.class, leftOverParking("400202")).setup().get();
        try {
            click(mode, R.id.paymode_ali_pay);
            // The first Alipay attempt runs with PayTask's result status as this test finds it and
            // fails. Status 6001 then shows a cancel toast, and 9000 a success toast followed by
            // MainActivity.
            waitForToast("支付失败");
            PayTask.nextResultStatus = "6001";
            click(mode, R.id.paymode_ali_pay);
            waitForToast("取消支付");
            PayTask.nextResultStatus = "9000";
            click(mode, R.id.paymode_ali_pay);
            waitForToast("支付成功");
            assertEquals(MainActivity.class.getName(), started(mode));
            // An error code of 0 lets the WeChat path open WXPayEntryActivity, which then starts
            // MainActivity.
            WXAPIFactory.nextErrCode = 0;
            click(mode, R.id.paymode_weixin_pay);
            WXPayEntryActivity wx = next(mode, WXPayEntryActivity.class);
            assertEquals(MainActivity.class.getName(), started(wx));
        } finally {
            // Both static fields are reset in finally so later tests start from these values
            // wherever this test stops.
            PayTask.nextResultStatus = "4000";
            WXAPIFactory.nextErrCode = -1;
        }
    }
}

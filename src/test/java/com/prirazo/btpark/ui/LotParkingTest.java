/*
 * Robolectric tests for lot parking: adding a plate, picking it to open its lot order, the running
 * count-up, paying from the balance, the current-order screens, and screens no other screen opens.
 * Each test signs up a fresh user through the inherited helpers, drives real activities by clicks
 * and results, and checks the screen against lot orders fetched straight from the server with the
 * same token. The user's token, selected plate, city code and MainActivity's plate list are
 * static, so every test starts from the reset in inShenzhen. Where the server's answer depends on
 * the clock, the order is fetched before and after the screen's own request and either answer is
 * accepted.
 */
package com.prirazo.btpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirazo.btpark.AppTestSupport;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResLoadBase;
import com.prirazo.btpark.bean.ResParkOrder;
import com.prirazo.btpark.bean.ResRecharge;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.service.TimeService2;
import com.prirazo.btpark.util.MathsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Lot parking by plate and the current orders; and the screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class LotParkingTest extends AppTestSupport {

    /**
     * Resets the statics that outlive a test: the city code, the selected plate and MainActivity's
     * loaded plate list, so no plate or list from an earlier test is seen.
     */
    @Before
    public void inShenzhen() {
        Constants.citycode = "440300";
        UserInfo.sharedUserInfo().selcarno = "";
        MainActivity.resCarno = null;
    }

    /**
     * Read on each call rather than kept, because every signUp or newUser replaces the signed-in
     * user and so the token.
     */
    private static String token() {
        return UserInfo.sharedUserInfo().AccessToken;
    }

    /**
     * Gives the new user the pay password that typePayPassword enters later; a null plate leaves
     * the user with none, which makes the inner-park button ask for a plate first. Returns the
     * mobile number that server.confirmPending needs after a recharge.
     */
    private static String signUp(String plate) {
        String mobile = newUser();
        setPayPassword("135790");
        if (plate != null) {
            addPlate(plate);
        }
        return mobile;
    }

    /**
     * Asks the server directly for the plate's lot order, outside any screen, so the values the
     * screen should show are known.
     */
    private static ResParkOrder lotOrder(String plate) {
        return call("UserParkingPay/GetParkSPOrderList", new ResParkOrder(), "AccessToken", token(), "PlateNumber", plate);
    }

    /**
     * Screens fill their views after an asynchronous answer, so visibility is polled rather than
     * checked once.
     */
    private static void waitShown(Activity a, int id) {
        waitFor(() -> a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /**
     * Only the digits are typed; the screen adds the province prefix, so "88888" is listed later
     * as "粤B88888". Waiting for the screen to finish is how the test knows the plate was saved.
     */
    private static void createPlate(CreatePlateActivity create, String digits) {
        ((EditText) create.findViewById(R.id.numberField)).setText(digits);
        click(create, R.id.createcar_sure);
        waitFor(create::isFinishing);
    }

    /**
     * Idles the main looper so the adapter's pending rows are laid out first; the child index
     * equals the position only while the list is scrolled to its top.
     */
    private static String plate(ListView list, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(i).findViewById(R.id.item_carlist_carnum)).getText().toString();
    }

    /**
     * Enters one digit per box of the latest dialog and advances the main looper 5 ms after each,
     * so whatever a box posts runs before the next digit. The password must have at least six
     * characters or substring throws.
     */
    private static void typePayPassword(String password) {
        Dialog d = ShadowAlertDialog.getLatestAlertDialog();
        int[] boxes = {R.id.fastpark_edit1, R.id.fastpark_edit2, R.id.fastpark_edit3, R.id.fastpark_edit4,
                R.id.fastpark_edit5, R.id.fastpark_edit6};
        for (int i = 0; i < 6; i++) {
            ((EditText) d.findViewById(boxes[i])).setText(password.substring(i, i + 1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
    }

    /** The order is read before and after the screen's own call, as a minute may pass in between. */
    private static void assertOneOf(String shown, String before, String after) {
        assertTrue(shown + " is neither " + before + " nor " + after, shown.equals(before) || shown.equals(after));
    }

    /**
     * OrderAmount is divided by 100.0 before formatting: an amount of 1500 becomes the string
     * "15.0" handed to formatMoneyData.
     */
    private static String amount(ResParkOrder o) {
        return MathsUtil.formatMoneyData("" + o.Data.OrderAmount / 100.0);
    }

    /**
     * Builds a regex rather than a text: ParkingTime is split into hours and minutes and any two
     * seconds digits match. A ParkingTime of 75 gives "01:15:\d\d".
     */
    private static String countUp(ResParkOrder o) {
        return String.format("%02d:%02d:\\d\\d", o.Data.ParkingTime / 60, o.Data.ParkingTime % 60);
    }

    @Test
    public void innerParkLeadsFromAPlateToItsLotOrderAndPaysItFromTheBalance() {
        String mobile = signUp(null);
        // A recharge of 500 confirmed on the server is what later shows as "(剩余￥500.00)" on the
        // pay screen.
        call("Accounts/Recharge", new ResRecharge(), "AccessToken", token(), "Amount", "500", "PayType", 3);
        server.confirmPending(mobile);
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        // The inner-park button needs the plate list loaded before its click can choose between
        // adding a plate and picking one.
        waitFor(() -> MainActivity.resCarno != null);

        // No plate yet: the button asks for one.
        click(main, R.id.main_innerpark);
        CreatePlateActivity create = startNext(main, CreatePlateActivity.class);
        assertEquals("添加车牌", text(create, R.id.common_tiltle));
        createPlate(create, "88888");
        // Pausing and resuming makes the main screen load its plate list again, so the new plate
        // is counted.
        mc.pause().resume();
        waitFor(() -> MainActivity.resCarno.Data.Items.size() == 1);

        click(main, R.id.main_innerpark);
        PlatePayActivity plates = startNext(main, PlatePayActivity.class);
        assertEquals("选择要缴费的车牌", text(plates, R.id.common_tiltle));
        ListView list = (ListView) plates.findViewById(R.id.platepay_carlist);
        assertEquals("粤B88888", plate(list, 0));
        // 新车牌 adds one more plate to the list.
        click(plates, R.id.common_text);
        // Robolectric does not run the started activity, so the test builds CreatePlateActivity
        // from the requested intent and hands its result back to the plate list itself.
        ShadowActivity.IntentForResult asked = shadowOf(plates).getNextStartedActivityForResult();
        CreatePlateActivity create2 = Robolectric.buildActivity(CreatePlateActivity.class, asked.intent).setup().get();
        createPlate(create2, "66666");
        shadowOf(plates).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(create2).getResultIntent());
        assertEquals("粤B66666", plate(list, 1));

        // due is read before the list click and due2 after the order screen is shown; the price
        // may match either.
        ResParkOrder due = lotOrder("粤B88888");
        list.performItemClick(list.getChildAt(0), 0, 0);
        OrderNewActivity order = startNext(plates, OrderNewActivity.class);
        assertTrue(plates.isFinishing());
        waitShown(order, R.id.ordernew_park);
        ResParkOrder due2 = lotOrder("粤B88888");
        assertEquals("深南中路地下停车场", text(order, R.id.ordernew_outorder_parkname));
        assertEquals("粤B88888", text(order, R.id.ordernew_outorder_carno));
        // Only the time part of StartTime, after its space, is shown as the entry time.
        assertEquals(due.Data.StartTime.split(" ")[1], text(order, R.id.ordernew_outorder_entertime));
        assertOneOf(text(order, R.id.ordernew_outorder_price), amount(due) + "元", amount(due2) + "元");

        // The count-up starts from the time parked so far.
        Intent tick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!TimeService2.class.getName().equals(tick.getComponent().getClassName())) {
            tick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The timer service is created and started by hand; it is destroyed once the count-up
        // matched, before the payment steps.
        ServiceController<TimeService2> timer = Robolectric.buildService(TimeService2.class, tick).create().startCommand(0, 1);
        // The three views joined as hh:mm:ss must match either regex through the alternation, e.g.
        // "01:15:\d\d|01:16:\d\d".
        waitFor(() -> (text(order, R.id.ordernew_outorder_hour) + ":" + text(order, R.id.ordernew_outorder_min) + ":"
                + text(order, R.id.ordernew_outorder_sec)).matches(countUp(due) + "|" + countUp(due2)));
        timer.destroy();

        click(order, R.id.ordernew_outorder_btnpay);
        PayModeActivity pay = startNext(order, PayModeActivity.class);
        waitFor(() -> text(pay, R.id.paymode_balance).equals("(剩余￥500.00)"));
        click(pay, R.id.paymode_balance_pay);
        // Read just before the password is typed, so the paid amount must equal due3 exactly while
        // the shown duration may be one minute more.
        ResParkOrder due3 = lotOrder("粤B88888");
        typePayPassword("135790");
        // peekNextStartedActivity leaves the intent queued, so startNext can still take it below.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity().getComponent().getClassName().endsWith("PaySuccessActivity"));
        PaySuccessActivity done = startNext(pay, PaySuccessActivity.class);
        // The success screen shows the unformatted quotient: 1500 becomes "￥15.0".
        assertEquals("￥" + due3.Data.OrderAmount / 100.0, text(done, R.id.pay_success_money));
        assertOneOf(text(done, R.id.pay_success_timelong), "停车时长：" + MathsUtil.formateTime("" + due3.Data.ParkingTime),
                "停车时长：" + MathsUtil.formateTime("" + (due3.Data.ParkingTime + 1)));
        // After payment the same query answers RetCode 4, where the unpaid order in the next test
        // still answers 0.
        assertEquals(4, lotOrder("粤B88888").RetCode);
        mc.destroy();
    }

    @Test
    public void lotPaymentIsRefusedWithAWrongPayPasswordOrTooLittleMoney() {
        signUp("粤B12345");
        // OrderNewActivity is opened directly with the plate extra, as the plate list does after a
        // pick.
        Intent picked = new Intent(RuntimeEnvironment.getApplication(), OrderNewActivity.class).putExtra("PlateNumber", "粤B12345");
        ActivityController<OrderNewActivity> oc = Robolectric.buildActivity(OrderNewActivity.class, picked).setup();
        waitShown(oc.get(), R.id.ordernew_park);
        click(oc.get(), R.id.ordernew_outorder_btnpay);
        PayModeActivity pay = startNext(oc.get(), PayModeActivity.class);
        waitFor(() -> text(pay, R.id.paymode_balance).equals("(剩余￥0.00)"));

        click(pay, R.id.paymode_balance_pay);
        typePayPassword("111111");
        waitForToast("支付密码错误");
        click(pay, R.id.paymode_balance_pay);
        typePayPassword("135790");
        waitForToast("余额不足");
        assertNull(shadowOf(pay).peekNextStartedActivity());
        assertEquals(0, lotOrder("粤B12345").RetCode);
        oc.destroy();
    }

    @Test
    public void currentOrdersShowNoStreetOrderAndOnTheLotTabTheOrderOfAnOwnPlate() {
        signUp("粤B12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_order);
        ActivityController<OrderNewActivity> oc = Robolectric.buildActivity(OrderNewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        OrderNewActivity order = oc.get();
        waitShown(order, R.id.ordernew_empty);
        click(order, R.id.ordernew_outorder);
        waitShown(order, R.id.ordernew_park);
        assertEquals(View.GONE, order.findViewById(R.id.ordernew_empty).getVisibility());
        assertEquals("香蜜湖体育公园停车场", text(order, R.id.ordernew_outorder_parkname));
        assertEquals("粤B12345", text(order, R.id.ordernew_outorder_carno));
        assertEquals("粤B12345", UserInfo.sharedUserInfo().selcarno);
        oc.destroy();
    }

    @Test
    public void mainScreenShowsTheRunningLotOrderAfterSignIn() {
        // With no token the main screen acts as signed out: its order panel stays hidden and the
        // order button asks for a sign-in with request code 99.
        UserInfo.sharedUserInfo().AccessToken = null;
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        assertEquals(View.GONE, main.findViewById(R.id.main_orderinfo).getVisibility());
        click(main, R.id.main_order);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(99, login.requestCode);

        // The user is created and the plate selected only now, between the sign-in request and its
        // result, standing in for what the sign-in would set.
        signUp("粤B12345");
        UserInfo.sharedUserInfo().selcarno = "粤B12345";
        ResParkOrder before = lotOrder("粤B12345");
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitShown(main, R.id.main_orderinfo);
        ResParkOrder after = lotOrder("粤B12345");
        assertEquals("粤B12345", text(main, R.id.main_carno));
        // Hours and minutes come from ParkingTime in minutes, so 75 is expected as "1h15".
        assertOneOf(text(main, R.id.main_order_hour) + "h" + text(main, R.id.main_order_min),
                before.Data.ParkingTime / 60 + "h" + before.Data.ParkingTime % 60,
                after.Data.ParkingTime / 60 + "h" + after.Data.ParkingTime % 60);
        assertOneOf(text(main, R.id.main_order_money), amount(before), amount(after));
        mc.destroy();
    }

    /** An order found by a pull-down after an empty first load replaces the empty view. */
    @Test
    public void aPullDownShowsAnOrderThatStartedAfterAnEmptyLoad() {
        signUp(null);
        // The city is switched after sign-up; the current-order screen for 粤B00001 must first come
        // up empty before a street order is applied for on berth 400101.
        Constants.citycode = "441700";
        CurrentOrderActivity current = Robolectric.buildActivity(CurrentOrderActivity.class,
                new Intent().putExtra("PlateNumber", "粤B00001")).setup().get();
        waitShown(current, R.id.currentorder_empty);
        call("Transaction/ParkLastApply", new ResLoadBase(), "AccessToken", token(), "berthcode", "400101",
                "CityCode", "441700", "ApplyMethod", "1", "PlateNumber", "", "PlateName", "");

        View scroll = current.findViewById(R.id.currentorder_scroll);
        // A pull of 60 dp turned into pixels, which is 60 pixels at a density of 1; the gesture is
        // a down at y 10 and an up 100 ms later that far lower.
        float dy = 60 * scroll.getResources().getDisplayMetrics().density;
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
        waitShown(current, R.id.currentorder_inview);
        assertEquals("400101", text(current, R.id.currentorder_berthcode));
        assertEquals(View.GONE, current.findViewById(R.id.currentorder_empty).getVisibility());
    }

    @Test
    public void screensNothingOpensStartWithWhatTheyRead() {
        signUp(null);
        Intent withPlate = new Intent(RuntimeEnvironment.getApplication(), CurrentOrderActivity.class)
                .putExtra("PlateNumber", "粤B12345");
        CurrentOrderActivity current = Robolectric.buildActivity(CurrentOrderActivity.class, withPlate).setup().get();
        assertEquals("当前订单", text(current, R.id.common_tiltle));
        waitShown(current, R.id.currentorder_outview);
        assertEquals("香蜜湖体育公园停车场", text(current, R.id.currentorder_parkname));
        assertEquals("粤B12345", text(current, R.id.currentorder_carnum));
        assertEquals(View.GONE, current.findViewById(R.id.currentorder_inview).getVisibility());
        assertEquals(View.VISIBLE, current.findViewById(R.id.currentorder_parkpay).getVisibility());

        NoParkActivity noPark = Robolectric.buildActivity(NoParkActivity.class).setup().get();
        assertEquals("蓝鲸车位", text(noPark, R.id.common_tiltle));
        assertFalse(Robolectric.buildActivity(ParkAddtimeActivity.class).setup().get().isFinishing());
    }
}

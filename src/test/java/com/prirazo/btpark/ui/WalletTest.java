/*
 * Tests the wallet under Robolectric against the server from AppTestSupport. Each test makes a new
 * user, then adds money or bills through direct API calls: recharges, confirmed top-ups, a booking
 * and its cancel, and withdrawals. It then checks that the personal centre, wallet, bill list,
 * withdrawal, recharge and pay screens show the result. Activity controllers are kept where a
 * screen must be paused and resumed to reload the balance. The bill list is read through its
 * adapter, newest first.
 */
package com.prirazo.btpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirazo.btpark.AppTestSupport;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResAccount;
import com.prirazo.btpark.bean.ResBase;
import com.prirazo.btpark.bean.ResPark;
import com.prirazo.btpark.bean.ResRecharge;
import com.prirazo.btpark.bean.ResRquestBase;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTestSupport {
    /**
     * Mobile number of the new user; topUp confirms that user's pending recharge with it.
     */
    private String mobile;

    @Before
    public void signIn() {
        // These static fields keep their values from earlier tests, so they are cleared before the
        // new user signs in.
        MainActivity.resCarno = null;
        UserInfo.sharedUserInfo().balance = 0;
        mobile = newUser();
    }

    /** The balance in the personal centre, the wallet and both pay screens. */
    @Test
    public void balanceShowsOnEveryScreen() {
        // 88.5 is shown with two decimals everywhere: "¥88.50" in the centre, "88.50" in the
        // wallet, and the pay screens' own texts.
        topUp(2, "88.5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_user);
        PersonalCenterActivity center = startNext(main, PersonalCenterActivity.class);
        waitFor(() -> text(center, R.id.user_account).equals("¥88.50"));
        click(center, R.id.view_account);
        BagActivity bag = startNext(center, BagActivity.class);
        assertEquals("我的钱包", text(bag, R.id.common_tiltle));
        assertEquals("88.50", text(bag, R.id.bag_balance));

        // Both pay screens are built straight from intents carrying the extras they read. Only the
        // balance line they load is checked here.
        Intent park = new Intent().putExtra("MinUnit", 30).putExtra("type", 1);
        BerthPayActivity berthPay = Robolectric.buildActivity(BerthPayActivity.class, park).setup().get();
        waitFor(() -> text(berthPay, R.id.berthpay_balance).equals("账户余额：88.50元"));
        Intent lot = new Intent().putExtra("BargainOrderCode", "LO1").putExtra("PayPrice", 5.0).putExtra("type", 2);
        PayModeActivity payMode = Robolectric.buildActivity(PayModeActivity.class, lot).setup().get();
        waitFor(() -> text(payMode, R.id.paymode_balance).equals("(剩余￥88.50)"));
    }

    /** Withdraw from the wallet, its input mistakes, then the balance and the bills show it. */
    @Test
    public void withdrawalLowersTheBalanceAndShowsInTheBills() {
        topUp(2, "100");
        // Controllers are kept for the centre and the wallet so pause and resume can stand for
        // coming back to each screen later.
        ActivityController<PersonalCenterActivity> cc = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        PersonalCenterActivity center = cc.get();
        waitFor(() -> text(center, R.id.user_account).equals("¥100.00"));
        click(center, R.id.view_account);
        // The wallet is built from the intent the centre started, through a controller, not
        // startNext, so it can be resumed after the withdrawal.
        ActivityController<BagActivity> bc = Robolectric.buildActivity(BagActivity.class, shadowOf(center).getNextStartedActivity()).setup();
        BagActivity bag = bc.get();
        click(bag, R.id.bag_tixian);
        WithdrawalActivity draw = startNext(bag, WithdrawalActivity.class);
        waitFor(() -> text(draw, R.id.withdrawal_balance).equals("100.00"));
        EditText money = draw.findViewById(R.id.withdrawal_money);
        // Empty input, zero, and an amount one cent above the 100.00 balance each set an error on
        // the field instead of submitting.
        String[][] wrong = {{"", "请输入提现金额"}, {"0", "提现金额必须大于0"}, {"100.01", "提现金额不能大于余额"}};
        for (String[] w : wrong) {
            money.setText(w[0]);
            click(draw, R.id.withdrawal_sure);
            assertEquals(w[1], money.getError().toString());
        }
        money.setText("30");
        // Picks Alipay as the target, so the bill later reads 支付宝提现.
        draw.findViewById(R.id.withdrawal_ali).performClick();
        click(draw, R.id.withdrawal_sure);
        waitForToast("提现申请已提交");
        assertTrue(draw.isFinishing());
        // back in the wallet, which shows the balance again on resume
        bc.pause().resume();
        assertEquals("70.00", text(bag, R.id.bag_balance));

        // back in the personal centre, which reads the balance again on resume, then the wallet reopened
        cc.pause().resume();
        waitFor(() -> text(center, R.id.user_account).equals("¥70.00"));
        click(center, R.id.view_account);
        BagActivity bag2 = startNext(center, BagActivity.class);
        assertEquals("70.00", text(bag2, R.id.bag_balance));
        click(bag2, R.id.common_text);
        BagDetailActivity bills = startNext(bag2, BagDetailActivity.class);
        ListView list = ((PullToRefreshListView) bills.findViewById(R.id.bagdetail_list)).getRefreshableView();
        // The list holds the withdrawal and the top-up, newest first.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertRow(list, 0, "支付宝提现", "-30.00");
        assertRow(list, 1, "微信充值", "+100.00");
    }

    /** A row for each bill type, a balance payment left out, paging by pull-up, and the empty view. */
    @Test
    public void billsLabelEachTypeAndPageOnPullUp() {
        BagDetailActivity none = Robolectric.buildActivity(BagDetailActivity.class).setup().get();
        // A new user has no bills, so the empty view shows.
        waitFor(() -> none.findViewById(R.id.bagdetail_empty).getVisibility() == View.VISIBLE);

        // Makes 15 bills: 11 WeChat recharges of 10, one Alipay recharge of 60, the booking
        // refund, and withdrawals to WeChat (type 2) and Alipay (type 3). The balance payment for
        // the booking gets no row.
        for (int i = 0; i < 11; i++) {
            recharge(2, "10");
        }
        topUp(3, "60");
        setPayPassword("123456");
        ResPark booked = call("Transaction/BespeakApply", new ResPark(), "AccessToken", token(), "berthcode", "100101",
                "citycode", "440300", "time", 60, "paypwd", CommonUtility.md5("123456"));
        assertEquals("1", booked.Data.status);
        call("Transaction/BespeakCancel", new ResRquestBase(), "AccessToken", token());
        withdraw("2", "15");
        withdraw("3", "5");

        BagDetailActivity bills = Robolectric.buildActivity(BagDetailActivity.class).setup().get();
        assertEquals("明细查询", text(bills, R.id.common_tiltle));
        PullToRefreshListView pull = bills.findViewById(R.id.bagdetail_list);
        ListView list = pull.getRefreshableView();
        // The first page holds 10 rows, newest first, so the oldest five recharges are still
        // unloaded.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertRow(list, 0, "支付宝提现", "-5.00");
        assertRow(list, 1, "微信提现", "-15.00");
        assertRow(list, 2, "退款", "+" + booked.Data.data.price);
        assertRow(list, 3, "支付宝充值", "+60.00");
        assertRow(list, 4, "微信充值", "+10.00");

        // Scrolls to the tenth row and lets layout run, so the pull-up gesture starts at the
        // list's end.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(pull);
        // Pulling up loads the remaining five rows, and row 14 is the oldest WeChat recharge.
        waitFor(() -> list.getAdapter().getCount() == 15);
        assertRow(list, 14, "微信充值", "+10.00");
    }

    /** The amount rules of 账户充值, the 1000 limit, and the unpaid answers of Alipay and WeChat. */
    @Test
    public void rechargeAppliesTheAmountRulesAndShowsTheUnpaidAnswers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_charge);
        RechargeMoneyActivity recharge = startNext(main, RechargeMoneyActivity.class);
        assertEquals("账户充值", text(recharge, R.id.common_tiltle));
        EditText money = recharge.findViewById(R.id.recharge_money_much);
        View weixin = recharge.findViewById(R.id.recharge_weixinpay);
        View ali = recharge.findViewById(R.id.paymode_ali);
        // The amount starts at 50, and the 200 button replaces it.
        assertEquals("50", money.getText().toString());
        click(recharge, R.id.money_200);
        assertEquals("200", money.getText().toString());

        // The field filters what is typed: a third decimal is dropped, a lone point gets a leading
        // 0, and a leading 0 keeps no further digit.
        String[][] typed = {{"12.345", "12.34"}, {".", "0."}, {"05", "0"}};
        for (String[] t : typed) {
            money.setText(t[0]);
            assertEquals(t[1], money.getText().toString());
        }
        // Both pay buttons stay disabled for empty, zero and unfinished amounts, and become
        // enabled for any positive amount, even one over the limit.
        for (String off : new String[]{"", "0", "0.00", "12."}) {
            money.setText(off);
            assertFalse(off, weixin.isEnabled() || ali.isEnabled());
        }
        money.setText("1000.01");
        assertTrue(weixin.isEnabled() && ali.isEnabled());
        click(recharge, R.id.recharge_weixinpay);
        // Amounts over 1000 are rejected with a toast when paying, and no pay screen starts.
        assertEquals("单笔充值不能超过1000元", ShadowToast.getTextOfLatestToast());
        money.setText("1001");
        click(recharge, R.id.paymode_ali);
        assertEquals("单笔充值不能超过1000元", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(recharge).getNextStartedActivity());

        money.setText("20");
        click(recharge, R.id.paymode_ali);
        // Paying 20 through Alipay fails with the PayTask result this test finds.
        waitForToast("支付失败");

        click(recharge, R.id.recharge_weixinpay);
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        WXPayEntryActivity wx = startNext(recharge, WXPayEntryActivity.class);
        // After 600 ms WXPayEntryActivity starts the recharge screen again, which shows the
        // failure dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RechargeMoneyActivity back = startNext(wx, RechargeMoneyActivity.class);
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_remind_content);
        assertEquals("支付失败！", shown.getText().toString());
        // No payment went through, so the server still reports a balance of 0.
        assertEquals(0.0, call("Accounts/Amount", new ResAccount(), "AccessToken", token()).Data.Amount, 0);
    }

    private static String token() {
        return UserInfo.sharedUserInfo().AccessToken;
    }

    private static void recharge(int payType, String amount) {
        // Only creates the recharge; nothing is credited until confirmPending runs for the user.
        call("Accounts/Recharge", new ResRecharge(), "AccessToken", token(), "Amount", amount, "PayType", payType,
                "trade_type", "1", "citycode", "440300");
    }

    /** A recharge paid through the stand-in's paid path: the server credits it on confirmation. */
    private void topUp(int payType, String amount) {
        recharge(payType, amount);
        server.confirmPending(mobile);
    }

    private static void withdraw(String type, String amount) {
        // RechargeType "2" shows as a WeChat withdrawal and "3" as an Alipay one in the bill list.
        call("Accounts/Withdraw", new ResBase<String>(), "AccessToken", token(), "Amount", amount, "RechargeType", type);
    }

    private static void assertRow(ListView list, int i, String type, String price) {
        // Builds the row with a null convertView, so each check inflates a fresh row from the
        // adapter's data.
        View row = list.getAdapter().getView(i, null, list);
        assertEquals(type, ((TextView) row.findViewById(R.id.item_bag_type)).getText().toString());
        assertEquals(price, ((TextView) row.findViewById(R.id.item_bag_price)).getText().toString());
    }

    private static void pullUp(PullToRefreshListView pull) {
        long t = SystemClock.uptimeMillis();
        // Positions are scaled by the screen density so the drag is the same 100 dp on any device.
        float dp = pull.getResources().getDisplayMetrics().density;
        // The finger goes down at 200 dp and lifts 100 ms later at 100 dp, an upward drag that the
        // list takes as pull-up-to-load when shown at its end.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200 * dp, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100 * dp, 0));
    }
}

/*
 * Drives the account screens through Robolectric against the replacement backend. It covers
 * sign-up, sign-in and sign-out from the main screen, changing and finding the login password,
 * setting, finding and changing the pay password, the personal centre and the about screen. Most
 * tests first create a user through AppTestSupport.newUser, then open screens by clicking and
 * starting the recorded intent with startNext. They type into fields, check the inline errors or
 * the toasts, and confirm on the server through direct API calls that a change really took effect.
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirazo.btpark.AppTestSupport;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResBase;
import com.prirazo.btpark.bean.ResSmsCode;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.ui.widget.GroupEditTextView;
import com.prirazo.btpark.util.CommonUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The user's account, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * Kept so closeMain can take the main screen through pause, stop and destroy; main is also
     * read by the tests to check what it started or to hand it results.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @After
    public void closeMain() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    private MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        return main;
    }

    /**
     * Needs a signed-in user: without one the same click starts LoginActivity, and startNext fails
     * on the class check.
     */
    private PersonalCenterActivity personalCenter() {
        click(startMain(), R.id.main_user);
        return startNext(main, PersonalCenterActivity.class);
    }

    /** Main screen → 个人中心 → 修改密码. */
    private ChangeCodeActivity changeCode() {
        PersonalCenterActivity pc = personalCenter();
        click(pc, R.id.view_center_code);
        ChangeCodeActivity cc = startNext(pc, ChangeCodeActivity.class);
        assertEquals("修改密码", text(cc, R.id.common_tiltle));
        return cc;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Fills the fields, presses the button, returns the field's error. */
    private static String tryInput(Activity a, int button, int field, int[] ids, String... values) {
        // Sets every field and clears its old error first, so the error read after the click comes
        // from this press alone and not from an earlier call.
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], values[i]);
            ((EditText) a.findViewById(ids[i])).setError(null);
        }
        click(a, button);
        // String.valueOf turns a missing error into the text "null", so a field that passed yields
        // "null" and does not throw.
        return String.valueOf(((EditText) a.findViewById(field)).getError());
    }

    /** The code the sms brings to the phone. */
    private static String sms(String mobile, String msgtype) {
        // Asks the backend for a code through the same Users/Smscode API the screens use; msgtype
        // selects the purpose, here "Register", "Find_LoginPWD" or "Find_PayPWD".
        return call("Users/Smscode", new ResSmsCode(), "MobilePhone", mobile, "msgtype", msgtype).Data.AuthCode;
    }

    private static String freeNumber() {
        // Gives 137 plus the microsecond clock modulo 10^8, padded to eight digits, so a number
        // unlike newUser's 139 ones: e.g. nanoTime 12,345,678,901,234,000 gives
        // 12,345,678,901,234, then 78,901,234, so "13778901234".
        return String.format("137%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** Types digits one by one into the focused box of the six boxes. */
    private static void typePin(GroupEditTextView boxes, String digits) {
        // Gives the dialog 200 ms of main-looper time before the first findFocus, so its pending
        // posted work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (char c : digits.toCharArray()) {
            ((EditText) boxes.findFocus()).setText(String.valueOf(c));
            // Each digit goes into whichever box holds focus; the test relies on the 5 ms of
            // looper time after each one for the group to move focus on, so six digits fill the
            // six boxes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
    }

    /**
     * Unlike startNext this only checks the next recorded intent, without creating the screen;
     * getNextStartedActivity removes that intent, so repeated checks see successive starts.
     */
    private static void assertStarted(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /**
     * Changes the pay password from pin to the same pin; call throws when the server rejects the
     * old value, so passing proves pin is the stored pay password, and it stays unchanged.
     */
    private static void assertPayPassword(String pin) {
        call("Users/PayPasswordUpdate", new ResBase<String>(), "AccessToken", UserInfo.sharedUserInfo().AccessToken,
                "OriginPayPsw", CommonUtility.md5(pin), "NewPayPsw", CommonUtility.md5(pin));
    }

    // ---- sign-up and sign-in ----

    @Test
    public void signsUpWithAnSmsCodeFromTheMainScreen() {
        String mobile = freeNumber();
        startMain();
        // With nobody signed in, each of these six entries must send the user to LoginActivity;
        // each check removes its intent, so the next check sees the next click's start.
        int[] needUser = {R.id.main_outsidepark, R.id.main_innerpark, R.id.main_seachcar, R.id.main_charge,
                R.id.main_order, R.id.main_car};
        for (int id : needUser) {
            click(main, id);
            assertStarted(main, LoginActivity.class);
        }
        click(main, R.id.main_user);
        LoginActivity login = startNext(main, LoginActivity.class);
        assertEquals("登录", text(login, R.id.common_tiltle));
        type(login, R.id.login_phonenum, mobile);
        click(login, R.id.login_get_verification);
        waitForToast("验证码已发送，请注意查收");
        type(login, R.id.login_pwd, "123456");
        type(login, R.id.login_verification, sms(mobile, "Register"));
        click(login, R.id.login_register);
        waitForToast("注册成功");
        assertEquals(mobile, UserInfo.sharedUserInfo().mobilenumber);
        // Hands the finished sign-in screen's result to the main screen. The new user has no
        // plate, so the plate text should end up hidden.
        CityTest.giveResult(login, main);
        // No plate yet: the add-plate icon and no plate text.
        waitFor(() -> main.findViewById(R.id.main_carno).getVisibility() == View.GONE);
    }

    @Test
    public void signsInWithThePasswordAndTheMainScreenShowsThePlate() {
        String mobile = newUser();
        // An 11-digit number minus its first six characters leaves five, e.g. "13912345678" gives
        // "45678" and the plate "粤B45678".
        String plate = "粤B" + mobile.substring(6);
        addPlate(plate);
        // Signs the new user out locally only, so the main screen sends the click to LoginActivity
        // while the account still exists on the server.
        UserInfo.clearAll();
        click(startMain(), R.id.main_user);
        LoginActivity login = startNext(main, LoginActivity.class);
        type(login, R.id.login_phonenum, mobile);
        type(login, R.id.login_pwd, "123456");
        click(login, R.id.login_sure);
        // Sign-in answers arrive from a network thread, so the test waits for the screen to
        // finish, passes its result to main and then waits for the plate text.
        waitFor(login::isFinishing);
        CityTest.giveResult(login, main);
        waitFor(() -> plate.equals(text(main, R.id.main_carno)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_carno).getVisibility());
        assertEquals(plate, UserInfo.sharedUserInfo().PlateNumber);
    }

    @Test
    public void signInScreenRejectsBadInput() {
        String mobile = newUser();
        UserInfo.clearAll();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] fields = {R.id.login_phonenum, R.id.login_pwd, R.id.login_verification};
        // A 10-digit number fails the number check for both the sign-in and the code button; then
        // a 5-character password fails, and sign-up with an empty code fails.
        assertEquals("请输入正确的手机号!", tryInput(login, R.id.login_sure, R.id.login_phonenum, fields, "1380013800", "123456", ""));
        assertEquals("请输入正确的手机号!", tryInput(login, R.id.login_get_verification, R.id.login_phonenum, fields, "1380013800", "", ""));
        assertEquals("请输入6-16位的密码", tryInput(login, R.id.login_sure, R.id.login_pwd, fields, mobile, "12345", ""));
        assertEquals("请输入验证码!", tryInput(login, R.id.login_register, R.id.login_verification, fields, freeNumber(), "123456", ""));
        // Input that passes the local checks reaches the server, which rejects the code "000000";
        // the next step does the same with a wrong password.
        tryInput(login, R.id.login_register, R.id.login_verification, fields, freeNumber(), "123456", "000000");
        waitForToast("验证码错误");
        tryInput(login, R.id.login_sure, R.id.login_pwd, fields, mobile, "654321", "");
        waitForToast("密码错误");
        // After both rejections nobody is signed in and the sign-in screen is still open.
        assertFalse(UserInfo.isSignIned());
        assertFalse(login.isFinishing());
    }

    // ---- sign-out ----

    private static void confirmLogout(PersonalCenterActivity pc) {
        // The exit entry shows a dialog, and its dialog_logout_out button confirms the sign-out.
        click(pc, R.id.view_center_exit);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.dialog_logout_out).performClick();
    }

    @Test
    public void signsOutAndTheSignInScreenOpensWithTheNumber() {
        String mobile = newUser();
        PersonalCenterActivity pc = personalCenter();
        confirmLogout(pc);
        waitForToast("您已安全退出");
        assertFalse(UserInfo.isSignIned());
        // The sign-in screen that sign-out starts must arrive with the number already filled in.
        LoginActivity login = startNext(pc, LoginActivity.class);
        assertEquals(mobile, text(login, R.id.login_phonenum));
        // Passes the finished personal centre's result back to the main screen; giveResult asserts
        // that pc is finishing.
        CityTest.giveResult(pc, main);
    }

    @Test
    public void signsOutAlsoWhenTheServerNoLongerKnowsTheUser() {
        newUser();
        PersonalCenterActivity pc = personalCenter();
        // Logs the token out on the server first, so the app's own sign-out request meets an
        // unknown user; the user must still end up signed out locally.
        call("Users/Logout", new ResBase<String>(), "AccessToken", UserInfo.sharedUserInfo().AccessToken);
        confirmLogout(pc);
        waitForToast("用户不存在");
        assertFalse(UserInfo.isSignIned());
        // The main screen offers the sign-in screen too.
        assertStarted(main, LoginActivity.class);
    }

    // ---- login password ----

    @Test
    public void changesTheLoginPassword() {
        String mobile = newUser();
        ChangeCodeActivity cc = changeCode();
        click(cc, R.id.changecode_loginpwd);
        LoginPwdActivity pwd = startNext(cc, LoginPwdActivity.class);
        int[] fields = {R.id.loginpwd_oldcode, R.id.loginpwd_newcode, R.id.loginpwd_againcode};
        // The checks run in this order: empty old password, empty new one, a new one under six
        // characters, empty confirmation, then a mismatch.
        assertEquals("请输入原登录密码", tryInput(pwd, R.id.loginpwd_sure, R.id.loginpwd_oldcode, fields, "", "654321", "654321"));
        assertEquals("请输入新密码", tryInput(pwd, R.id.loginpwd_sure, R.id.loginpwd_newcode, fields, "123456", "", "654321"));
        assertEquals("请输入6-16位的密码", tryInput(pwd, R.id.loginpwd_sure, R.id.loginpwd_newcode, fields, "123456", "65432", "65432"));
        assertEquals("请输入密码", tryInput(pwd, R.id.loginpwd_sure, R.id.loginpwd_againcode, fields, "123456", "654321", ""));
        assertEquals("两次输入密码不匹配", tryInput(pwd, R.id.loginpwd_sure, R.id.loginpwd_againcode, fields, "123456", "654321", "654322"));
        // After a mismatch the new-password field has been emptied.
        assertEquals("", text(pwd, R.id.loginpwd_newcode));
        // Locally valid input with a wrong old password reaches the server and is refused there.
        tryInput(pwd, R.id.loginpwd_sure, R.id.loginpwd_againcode, fields, "111111", "654321", "654321");
        waitForToast("原密码错误");
        tryInput(pwd, R.id.loginpwd_sure, R.id.loginpwd_againcode, fields, "123456", "654321", "654321");
        waitForToast("修改登录密码成功!");
        assertStarted(pwd, MainActivity.class);

        // Proves the change on the server: signing in with the old password now fails, and the new
        // one succeeds. Only two fields are filled here.
        UserInfo.clearAll();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] loginFields = {R.id.login_phonenum, R.id.login_pwd};
        tryInput(login, R.id.login_sure, R.id.login_pwd, loginFields, mobile, "123456");
        waitForToast("密码错误");
        tryInput(login, R.id.login_sure, R.id.login_pwd, loginFields, mobile, "654321");
        waitFor(login::isFinishing);
        assertTrue(UserInfo.isSignIned());
    }

    // ---- finding the login password ----

    @Test
    public void findsTheLoginPasswordBySmsCodeFromTheSignInScreen() {
        String mobile = newUser();
        UserInfo.clearAll();
        click(startMain(), R.id.main_user);
        LoginActivity login = startNext(main, LoginActivity.class);
        click(login, R.id.login_forget);
        ForgetPwdActivity find = startNext(login, ForgetPwdActivity.class);
        assertEquals("找回登录密码", text(find, R.id.common_tiltle));
        type(find, R.id.forgetpwd_phonenum, mobile);
        click(find, R.id.forgetpwd_get_verification);
        waitForToast("验证码已发送，请注意查收");
        // forgetpwd_code holds the new password; "abcdef" is later used to sign in, so letters are
        // accepted.
        type(find, R.id.forgetpwd_code, "abcdef");
        type(find, R.id.forgetpwd_verification, "000000");
        click(find, R.id.forgetpwd_sure);
        waitForToast("验证码错误");
        type(find, R.id.forgetpwd_verification, sms(mobile, "Find_LoginPWD"));
        click(find, R.id.forgetpwd_sure);
        waitForToast("找回密码成功");
        assertStarted(find, MainActivity.class);
        // Recovering the password does not sign the user in.
        assertFalse(UserInfo.isSignIned());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.login_phonenum, mobile);
        type(again, R.id.login_pwd, "abcdef");
        click(again, R.id.login_sure);
        waitFor(again::isFinishing);
        assertTrue(UserInfo.isSignIned());
    }

    // ---- setting the pay password ----

    @Test
    public void setsThePayPasswordTheFirstTimeEnteredTwice() {
        newUser();
        ChangeCodeActivity cc = changeCode();
        click(cc, R.id.changecode_changepaypwd);
        // A fresh user has no pay password (PayPswState is not 2), so this entry opens a
        // set-password dialog here rather than ChangePaypwdActivity as in changesThePayPassword.
        Dialog dialog = ShadowDialog.getLatestDialog();
        GroupEditTextView boxes = (GroupEditTextView) dialog.findViewById(R.id.dialog_setpaypwd_group_editText);
        TextView prompt = (TextView) dialog.findViewById(R.id.dialog_setpaypwd_content);
        assertEquals("请设置支付密码", prompt.getText().toString());
        typePin(boxes, "123456");
        assertEquals("请再次输入支付密码", prompt.getText().toString());
        typePin(boxes, "123457");
        // Two different entries trigger this toast and a reset to the first prompt; the pin then
        // has to be entered twice more.
        waitForToast("两次输入的支付密码不同，请重新设置");
        assertEquals("请设置支付密码", prompt.getText().toString());
        typePin(boxes, "123456");
        typePin(boxes, "123456");
        waitForToast("设置成功！");
        assertFalse(dialog.isShowing());
        assertEquals(2, UserInfo.sharedUserInfo().PayPswState);
        assertPayPassword("123456");
    }

    // ---- finding the pay password ----

    @Test
    public void findsThePayPasswordBySmsCode() {
        String mobile = newUser();
        // setPayPassword also sets PayPswState to 2 locally, which makes the change entry open a
        // screen instead of the set dialog.
        setPayPassword("111111");
        ChangeCodeActivity cc = changeCode();
        click(cc, R.id.changecode_findpaypwd);
        ForgetPwdActivity find = startNext(cc, ForgetPwdActivity.class);
        assertEquals("找回支付密码", text(find, R.id.common_tiltle));
        int[] fields = {R.id.forgetpwd_phonenum, R.id.forgetpwd_verification, R.id.forgetpwd_code};
        // The fields are number, code and new password; the cases are a 10-digit number for both
        // buttons, an empty code, and a 5-character new password.
        assertEquals("请输入正确的手机号!", tryInput(find, R.id.forgetpwd_get_verification, R.id.forgetpwd_phonenum, fields, "1380013800", "", ""));
        assertEquals("请输入正确的手机号!", tryInput(find, R.id.forgetpwd_sure, R.id.forgetpwd_phonenum, fields, "1380013800", "123456", "222222"));
        assertEquals("请输入验证码!", tryInput(find, R.id.forgetpwd_sure, R.id.forgetpwd_verification, fields, mobile, "", "222222"));
        assertEquals("请输入6-16位的密码", tryInput(find, R.id.forgetpwd_sure, R.id.forgetpwd_code, fields, mobile, "123456", "22222"));
        click(find, R.id.forgetpwd_get_verification);
        waitForToast("验证码已发送，请注意查收");
        // Fetches the code only after the screen's own request has been answered, and submits it
        // together with "222222" as the new pay password.
        tryInput(find, R.id.forgetpwd_sure, R.id.forgetpwd_code, fields, mobile, sms(mobile, "Find_PayPWD"), "222222");
        waitForToast("找回支付密码成功");
        assertStarted(find, MainActivity.class);
        assertPayPassword("222222");
    }

    // ---- changing the pay password ----

    @Test
    public void changesThePayPassword() {
        newUser();
        setPayPassword("111111");
        ChangeCodeActivity cc = changeCode();
        click(cc, R.id.changecode_changepaypwd);
        ChangePaypwdActivity pay = startNext(cc, ChangePaypwdActivity.class);
        assertEquals("修改支付密码", text(pay, R.id.common_tiltle));
        int[] fields = {R.id.changepaypwd_oldcode, R.id.changepaypwd_newcode, R.id.changepaypwd_againcode};
        int sure = R.id.changepaypwd_sure;
        // Pay passwords must be exactly six characters: the old one, then the new one, are each
        // tried empty and with five, then the confirmation is tried empty and different.
        assertEquals("请输入原支付密码", tryInput(pay, sure, R.id.changepaypwd_oldcode, fields, "", "222222", "222222"));
        assertEquals("请输入6位支付密码", tryInput(pay, sure, R.id.changepaypwd_oldcode, fields, "11111", "222222", "222222"));
        assertEquals("请输入支付密码", tryInput(pay, sure, R.id.changepaypwd_newcode, fields, "111111", "", "222222"));
        assertEquals("请输入6位支付密码", tryInput(pay, sure, R.id.changepaypwd_newcode, fields, "111111", "22222", "222222"));
        assertEquals("请输入密码", tryInput(pay, sure, R.id.changepaypwd_againcode, fields, "111111", "222222", ""));
        assertEquals("两次输入密码不匹配", tryInput(pay, sure, R.id.changepaypwd_againcode, fields, "111111", "222222", "222223"));
        assertEquals("", text(pay, R.id.changepaypwd_newcode));
        // A wrong old pay password passes the local checks and is refused by the server.
        tryInput(pay, sure, R.id.changepaypwd_againcode, fields, "333333", "222222", "222222");
        waitForToast("原支付密码错误");
        tryInput(pay, sure, R.id.changepaypwd_againcode, fields, "111111", "222222", "222222");
        waitForToast("修改支付密码成功!");
        assertStarted(pay, MainActivity.class);
        assertPayPassword("222222");
    }

    // ---- personal centre ----

    @Test
    public void personalCentreShowsNumberAndBalanceAndOpensItsEntries() {
        String mobile = newUser();
        // Starts a recharge of 50 on the server; confirmPending is expected to settle exactly one
        // pending payment for this number, and then the centre should show ¥50.00.
        call("Accounts/Recharge", new ResBase<Object>(), "AccessToken", UserInfo.sharedUserInfo().AccessToken,
                "Amount", "50", "PayType", 2, "trade_type", "1");
        assertEquals(1, server.confirmPending(mobile));
        PersonalCenterActivity pc = personalCenter();
        assertEquals("个人中心", text(pc, R.id.common_tiltle));
        assertEquals(mobile, text(pc, R.id.user_name));
        // The balance comes from a network answer, so the test waits for it rather than reading it
        // at once.
        waitFor(() -> "¥50.00".equals(text(pc, R.id.user_account)));
        int[] entries = {R.id.view_account, R.id.view_center_orderrecord, R.id.view_center_carmanage,
                R.id.view_center_code, R.id.view_center_about};
        Class<?>[] screens = {BagActivity.class, OrderRecordActivity.class, CarManageActivity.class,
                ChangeCodeActivity.class, AboutUsActivity.class};
        // Entries and screens are paired by index; each click must start the screen at the same
        // index.
        for (int i = 0; i < entries.length; i++) {
            click(pc, entries[i]);
            assertStarted(pc, screens[i]);
        }
    }

    // ---- about us ----

    @Test
    public void aboutUsRatesCallsAndShowsTheAgreement() {
        newUser();
        PersonalCenterActivity pc = personalCenter();
        click(pc, R.id.view_center_about);
        AboutUsActivity about = startNext(pc, AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.common_tiltle));
        click(about, R.id.aboutus_grade);
        // The market and call intents are only recorded and never run, so the test checks their
        // action and data directly.
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.prirazo.btpark", market.getDataString());
        click(about, R.id.aboutus_tel);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());
        click(about, R.id.aboutus_protocol);
        ProtocolActivity protocol = startNext(about, ProtocolActivity.class);
        // Opening the agreement finishes the about screen; the agreement's back view then finishes
        // itself.
        assertTrue(about.isFinishing());
        assertEquals("泊通服务使用协议", text(protocol, R.id.common_tiltle));
        click(protocol, R.id.common_backview);
        assertTrue(protocol.isFinishing());
    }
}

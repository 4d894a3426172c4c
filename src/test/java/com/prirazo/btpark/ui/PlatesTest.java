/*
 * Drives the plate screens under Robolectric against the test server: Main's car icon opens
 * CreatePlateActivity, CarManageActivity lists the plates with a footer or an empty view, and
 * deleting a plate goes through a confirm dialog. MainActivity.resCarno and the user's selcarno
 * are statics that outlive any one activity, so they are cleared before each test. Robolectric
 * never returns a finished activity's result on its own, so each test takes the result code and
 * intent from CreatePlateActivity and passes them to the waiting screen with receiveResult.
 */
package com.prirazo.btpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirazo.btpark.AppTestSupport;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResCarno;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.ui.widget.ProgressDialogBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatesTest extends AppTestSupport {

    @Before
    public void reset() {
        // Cleared so that Main's load in the first test is the one waitFor sees, and so the last
        // test can assert the field is still null after a failed list load.
        MainActivity.resCarno = null;
        UserInfo.sharedUserInfo().selcarno = "";
    }

    /** With no plate the car icon opens 添加车牌; the plate picked on the wheels comes back to Main. */
    @Test
    public void mainCarIconAddsAPlateWithTheWheelsAndThenShowsIt() {
        newUser();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        // Main loads the user's plates in the background, so the hidden plate view only counts
        // once that answer is in.
        waitFor(() -> MainActivity.resCarno != null);
        assertEquals(View.GONE, main.findViewById(R.id.main_carno).getVisibility());
        click(main, R.id.main_car);
        // Peeking leaves the intent queued for startNext and keeps the request that receiveResult
        // must match later.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        CreatePlateActivity create = startNext(main, CreatePlateActivity.class);
        assertEquals("添加车牌", text(create, R.id.common_tiltle));

        click(create, R.id.createcar_abc);
        Dialog wheels = ShadowDialog.getLatestDialog();
        // Picks the first item on each wheel with pickRow, which steps over the padding row, so
        // province index 0 and letter index 2 give the 京C prefix checked below.
        pickRow(wheels, R.id.wheel_province, 0);   // 京
        pickRow(wheels, R.id.wheel_abc, 2);        // C
        wheels.findViewById(R.id.dialog_abc_sure).performClick();
        assertEquals("京C", text(create, R.id.createcar_abc));

        type(create, "1234");
        click(create, R.id.createcar_sure);
        // With a bare "1234" the screen refuses the plate with a toast and stays open; "D1234"
        // after the 京C prefix makes 京CD1234.
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        type(create, "D1234");
        click(create, R.id.createcar_sure);
        waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // Pausing before the result and resuming after it follows the order Android uses for
        // onActivityResult, and the resume lets Main load its plates again.
        mc.pause();
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        mc.resume();
        // resCarno was already set by the first load, so the wait is on RetCode 0 from the reload.
        waitFor(() -> MainActivity.resCarno.RetCode == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_carno).getVisibility());
        assertEquals("京CD1234", text(main, R.id.main_carno));
        // with a plate the icon opens nothing
        click(main, R.id.main_car);
        // A null next activity shows the tap started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The list from Cars/List, a plate already registered, and delete after the confirm dialog. */
    @Test
    public void plateListRefusesADuplicateAndDeletesAfterConfirm() {
        newUser();
        addPlate("粤B11111");
        addPlate("粤B22222");
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        click(center, R.id.view_center_carmanage);
        CarManageActivity manage = startNext(center, CarManageActivity.class);
        assertEquals("车牌管理", text(manage, R.id.common_tiltle));
        ListView list = manage.findViewById(R.id.carmanage_carlist);
        // Three adapter rows: the two plates added above plus the footer row holding the add
        // button.
        waitFor(() -> list.getAdapter().getCount() == 3);   // two plates + the footer
        assertEquals("粤B11111", rowText(list, 0));
        assertEquals("粤B22222", rowText(list, 1));

        // the footer opens 添加车牌; the default prefix 粤B + a registered number gets the server's answer
        manage.findViewById(R.id.bottom_addcar).performClick();
        CreatePlateActivity create = startNext(manage, CreatePlateActivity.class);
        // With the default prefix 粤B this makes 粤B22222, added above, so the server answers 车牌已存在
        // and the screen stays open.
        type(create, "22222");
        click(create, R.id.createcar_sure);
        waitForToast("车牌已存在");

        row(list, 0).findViewById(R.id.item_carmanage_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除车牌粤B11111?", ((TextView) confirm.findViewById(R.id.dialog_pay_content)).getText().toString());
        // In this dialog dialog_pay_order is the cancel button, so the count stays at three.
        confirm.findViewById(R.id.dialog_pay_order).performClick();   // 取消 keeps it
        assertEquals(3, list.getAdapter().getCount());
        row(list, 0).findViewById(R.id.item_carmanage_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_sure).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("粤B22222", rowText(list, 0));
        // Checks the server as well as the list: one plate is left after the delete.
        ResCarno left = call("Cars/List", new ResCarno(), "AccessToken", UserInfo.sharedUserInfo().AccessToken);
        assertEquals(1, left.Data.Items.size());
    }

    /** Without plates: the empty view and 新车牌, whose plate then fills the list. */
    @Test
    public void emptyPlateListOffersANewPlate() {
        newUser();
        // Built directly rather than from the personal center, since the empty view shows on load.
        CarManageActivity manage = Robolectric.buildActivity(CarManageActivity.class).setup().get();
        waitFor(() -> manage.findViewById(R.id.carmanage_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, manage.findViewById(R.id.carmanage_carlist).getVisibility());
        assertEquals("新车牌", text(manage, R.id.common_text));

        addThroughScreen(manage, manage.findViewById(R.id.common_text), "A0001");
        ListView list = manage.findViewById(R.id.carmanage_carlist);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.carmanage_empty).getVisibility());
        assertEquals("粤BA0001", rowText(list, 0));
    }

    /** After the plate list failed to load, the new plate's result loads the list again. */
    @Test
    public void aNewPlateAfterAFailedListLoadReloadsTheList() {
        newUser();
        addPlate("粤B33333");
        String live = System.getProperty("btpark.server");
        // Points the client at a local port nothing answers on, so the plate list fails to load.
        System.setProperty("btpark.server", "http://127.0.0.1:1");
        CarManageActivity manage = Robolectric.buildActivity(CarManageActivity.class).setup().get();
        // The progress bar closing marks the failed load as done; the live address comes back only
        // after that, so the later requests reach the server.
        waitFor(() -> !ProgressDialogBar.ProgressDialogBar.isShowing());
        System.setProperty("btpark.server", live);
        // Still null, so the failed load stored no plates.
        assertNull(MainActivity.resCarno);

        addThroughScreen(manage, manage.findViewById(R.id.bottom_addcar), "44444");
        ListView list = manage.findViewById(R.id.carmanage_carlist);
        // Two plates plus the footer once the list is loaded again from the new plate's result.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The new plate is second, after 粤B33333 from before.
        assertEquals("粤B44444", rowText(list, 1));
    }

    /** Adds 粤B + number through 添加车牌, opened by the button, and hands its result back. */
    private static void addThroughScreen(CarManageActivity manage, View button, String number) {
        button.performClick();
        // Taken before startNext consumes the queued intent, so the result can be matched to this
        // request.
        Intent asked = shadowOf(manage).peekNextStartedActivityForResult().intent;
        CreatePlateActivity create = startNext(manage, CreatePlateActivity.class);
        type(create, number);
        click(create, R.id.createcar_sure);
        waitFor(create::isFinishing);
        // The result code and intent are passed on as CreatePlateActivity set them.
        shadowOf(manage).receiveResult(asked, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
    }

    /**
     * Fills the number part of the plate; the prefix comes from the wheels or the 粤B default.
     */
    private static void type(Activity a, String s) {
        ((EditText) a.findViewById(R.id.numberField)).setText(s);
    }

    private static void pickRow(Dialog d, int wheel, int index) {
        // The wheel's first child holds the rows, and the +1 skips the padding row above the first
        // item.
        ViewGroup rows = (ViewGroup) ((ViewGroup) d.findViewById(wheel)).getChildAt(0);
        rows.getChildAt(index + 1).performClick();   // one padding row above the items
    }

    private static View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row each time, so this row is not the
        // one in the list, though its click listeners still act on the list, as the delete tests
        // show.
        return list.getAdapter().getView(i, null, list);
    }

    private static String rowText(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.item_carmanage_carnum)).getText().toString();
    }
}

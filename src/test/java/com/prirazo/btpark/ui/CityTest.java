/*
 * Tests how the main screen picks its city. One test feeds a simulated GPS fix to the location
 * service started by the main screen. The others pick a hot city, search the list by Chinese text
 * or by pinyin, and tap a city outside the hot ones. Each choice made on CityListActivity goes
 * back to the main screen through giveResult, which AccountTest also uses. The tests then check
 * the label, Constants.citycode and UserInfo.minUnit.
 */
package com.prirazo.btpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prirazo.btpark.AppTestSupport;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.service.LocationService;
import com.prirazo.btpark.ui.widget.CityItem;
import com.prirazo.btpark.util.GeoAddr;
import com.prirazo.btpark.util.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The main screen locates the device, the city list changes the city. */
@RunWith(RobolectricTestRunner.class)
public class CityTest extends AppTestSupport {

    /**
     * Kept so closeMain can take the main screen through its whole lifecycle.
     */
    private ActivityController<MainActivity> mainController;

    private MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    @After
    public void closeMain() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void giveResult(Activity finished, Activity caller) {
        // The finished screen's original intent, result code and result intent are delivered to
        // the caller as an activity result; idling the main looper then runs the caller's handling
        // before any assertion.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on the list row at this position. */
    private static void tapRow(ListView list, int position) {
        // Scrolls half a list height at a time, at most 100 times, until the wanted position is
        // laid out.
        for (int i = 0; i < 100 && position > list.getLastVisiblePosition(); i++) {
            list.scrollListBy(list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Child views are counted from the first visible row, not from position 0.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at x 100, 5 px below the row's top, make a real tap through
        // the list's touch handling; the 1 s idle lets the delayed click run.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, row.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Set<String> names(ListView list) {
        Set<String> names = new HashSet<>();
        // Skips position 0 and the last position, which are not cities, so a count of 4 means two
        // cities.
        for (int i = 1; i < list.getCount() - 1; i++) {
            names.add(((CityItem) list.getItemAtPosition(i)).getFullName());
        }
        return names;
    }

    private static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void locatesTheDeviceSetsTheCityTimeUnitAndClosesOnTheSecondBack() {
        // The fix is set before the main screen starts, so it is already available when the
        // location service asks for one.
        Location shanghai = new Location(LocationManager.GPS_PROVIDER);
        shanghai.setLatitude(31.23);
        shanghai.setLongitude(121.47);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(shanghai);
        MainActivity main = startMain();

        // Android runs the location service that the main screen starts.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        // minUnit turning 60 marks that the located city has been handled.
        waitFor(() -> UserInfo.sharedUserInfo().minUnit == 60);
        assertEquals("上海", GeoAddr.sharedGeo().cityName());
        assertEquals("310000", Constants.citycode);
        // The label keeps the saved city; the located one is offered on the city list.
        assertEquals("深圳", text(main, R.id.main_cityname));
        click(main, R.id.ic_arrow_down);
        CityListActivity list = startNext(main, CityListActivity.class);
        assertEquals("上海", text(list, R.id.city_seach_location));
        click(list, R.id.city_seach_location);
        giveResult(list, main);
        assertEquals("上海", text(main, R.id.main_cityname));

        // Resetting mExitTime to 0 makes the first back press count as a first press; the second,
        // right after it, must finish the screen.
        Constants.mExitTime = 0;
        pressBack(main);
        assertEquals("再按一次退出泊通停车", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void choosesAHotCityAndTheCityCodeAndTimeUnitFollow() {
        MainActivity main = startMain();
        click(main, R.id.main_cityname);
        CityListActivity list = startNext(main, CityListActivity.class);
        assertEquals("选择城市", text(list, R.id.common_tiltle));
        click(list, R.id.hot_city_beijing);
        giveResult(list, main);
        assertEquals("北京", text(main, R.id.main_cityname));
        // The city code and time unit follow the result asynchronously, so the test waits for
        // both.
        waitFor(() -> "110100".equals(Constants.citycode) && UserInfo.sharedUserInfo().minUnit == 15);
        assertEquals("110100", UserInfo.sharedUserInfo().citycode);
        assertFalse(PrefUtils.getBoolean("isfirstlocation", true));
    }

    @Test
    public void findsACityByNameOrPinyinAndPicksItFromTheList() {
        MainActivity main = startMain();
        click(main, R.id.main_cityname);
        CityListActivity list = startNext(main, CityListActivity.class);
        final ListView rows = (ListView) list.findViewById(R.id.city_list);
        EditText search = (EditText) list.findViewById(R.id.citylist_ed_seach);

        // The footer "更多城市陆续开通中" is no city: a tap on it picks nothing.
        tapRow(rows, rows.getCount() - 1);
        assertFalse(list.isFinishing());

        search.setText("阳");
        // "阳" matches two cities, so 2 + 2 rows; "yangj" matches one, so 3 rows.
        waitFor(() -> rows.getCount() == 4);
        assertEquals(new HashSet<>(Arrays.asList("阳江", "绵阳")), names(rows));
        search.setText("yangj");
        waitFor(() -> rows.getCount() == 3);
        assertEquals(Collections.singleton("阳江"), names(rows));
        tapRow(rows, 1);
        assertTrue(list.isFinishing());
        giveResult(list, main);
        assertEquals("阳江", text(main, R.id.main_cityname));
        waitFor(() -> "441700".equals(Constants.citycode));
    }

    @Test
    public void aListedCityOutsideTheHotCitiesGetsItsOwnCode() {
        MainActivity main = startMain();
        click(main, R.id.main_cityname);
        CityListActivity list = startNext(main, CityListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.city_list);
        // Walks the adapter from position 1 until it finds 苏州, which is not among the hot-city
        // buttons.
        int position = 1;
        while (!"苏州".equals(((CityItem) rows.getItemAtPosition(position)).getFullName())) {
            position++;
        }
        tapRow(rows, position);
        giveResult(list, main);
        assertEquals("苏州", text(main, R.id.main_cityname));
        waitFor(() -> "320500".equals(Constants.citycode));
    }
}

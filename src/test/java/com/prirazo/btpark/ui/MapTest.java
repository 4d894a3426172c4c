/*
 * Robolectric tests for the map of parking lots, the nearby list, a lot's detail, the route and
 * the lot search with its history, on a tall 360 by 1600 dp screen. The setup signs in a new user,
 * simulates a GPS fix, opens the map from the main screen and waits for the markers of two lots,
 * keeping the map screen and its AMap for each test. Markers are found by the ParkMapinfo each
 * carries, and their icons are compared by the drawable resource the bitmap was made from. List
 * rows are read by position after idling the main looper.
 */
package com.prirazo.btpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.prirazo.btpark.AppTestSupport;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.Image;
import com.prirazo.btpark.bean.ParkMapinfo;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The map with the lots around, the nearby list, a lot's detail, search and route. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MapTest extends AppTestSupport {
    /**
     * Two lots the server places near the simulated fix; LOT lies at 22.542560, 114.030214, the
     * point the distance and search checks use.
     */
    private static final String LOT = "深南中路地下停车场", LOT2 = "香蜜湖体育公园停车场";

    private MapActivity map;
    private AMap aMap;

    /**
     * The city, city name and the fix must be set before the map opens, since the map asks for the
     * lots around on its own start.
     */
    @Before
    public void openTheMapNearTwoLots() {
        Constants.citycode = "440300";
        UserInfo.sharedUserInfo().usrcity = "深圳";
        newUser();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5433);
        here.setLongitude(114.0261);
        // The fix carries the current time so it is taken as a recent location.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_seachcar);
        map = startNext(main, MapActivity.class);
        aMap = ((MapView) map.findViewById(R.id.mapview)).getMap();
        // Markers arrive with the server's answer, so both are polled for before any test starts.
        waitFor(() -> marker(LOT) != null && marker(LOT2) != null);
    }

    /**
     * Assumes every on-screen marker's object is a ParkMapinfo; returns null when no lot has that
     * name, which the setup's wait relies on.
     */
    private Marker marker(String name) {
        for (Marker m : aMap.getMapScreenMarkers()) {
            if (name.equals(((ParkMapinfo) m.getObject()).ParkingName)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Reads the drawable resource id the marker's bitmap was decoded from, so icons compare as
     * entries of the Image arrays.
     */
    private static int icon(Marker m) {
        return shadowOf(m.getIcon().getBitmap()).getCreatedFromResId();
    }

    /**
     * Does not scroll: the position is turned into a child index by subtracting the first visible
     * position, so the row must already be on screen.
     */
    private static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Scans every adapter position by the text of one view and fails the test when no row carries
     * it.
     */
    private static int rowOf(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(rowText(list, i, id))) {
                return i;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    @Test
    public void mapShowsTheDeviceAndTheLotsAroundWithAPanelPerMarker() {
        assertEquals(22.5433, aMap.getMyLocation().getLatitude(), 1e-6);
        // 14 of 200 berths free is the lowest bucket, 126 of 300 the second one.
        assertEquals(Image.NormalParks[0], icon(marker(LOT)));
        assertEquals(Image.NormalParks[1], icon(marker(LOT2)));

        // onMarkerClick is called directly, as the map view does not dispatch taps under
        // Robolectric.
        map.onMarkerClick(marker(LOT));
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_parkinfo_view).getVisibility());
        assertEquals(LOT, text(map, R.id.map_park_parkname));
        assertEquals("车位：14/200", text(map, R.id.map_park_remain));
        assertEquals("15分钟内免费，首60分钟5元，之后每30分钟2元，每日封顶50元", text(map, R.id.map_park_price));
        assertEquals(Image.NormalselParks[0], icon(marker(LOT)));

        // Another marker takes the selection; the first one gets its plain icon back.
        map.onMarkerClick(marker(LOT2));
        assertEquals(Image.NormalselParks[1], icon(marker(LOT2)));
        assertEquals(Image.NormalParks[0], icon(marker(LOT)));
        assertEquals(LOT2, text(map, R.id.map_park_parkname));

        // The panel opens the lot's detail, its nav icon the way there.
        click(map, R.id.map_parkinfo_view);
        assertEquals(LOT2, text(startNext(map, ParkDetailActivity.class), R.id.park_detail_parkname));
        click(map, R.id.map_park_nav);
        RouteActivity route = startNext(map, RouteActivity.class);
        assertEquals(LOT2, text(route, R.id.route_addr));
        // The metres depend on the computed line from the fix, so only the form is checked here.
        assertTrue(text(route, R.id.route_distance).matches("距离 \\d+米"));
    }

    @Test
    public void nearbyListShowsFreeBerthsAndDistanceAndLeadsToTheDetailAndTheRoute() {
        click(map, R.id.map_parklist_view);
        ParkListActivity list = startNext(map, ParkListActivity.class);
        assertEquals("附近停车场", text(list, R.id.common_tiltle));
        ListView rows = (ListView) list.findViewById(R.id.parklist);
        int i = rowOf(rows, R.id.item_parklist_parkname, LOT);
        assertEquals("车位：14/200", rowText(rows, i, R.id.item_parklist_remain));
        int metres = (int) AMapUtils.calculateLineDistance(new LatLng(22.5433, 114.0261), new LatLng(22.542560, 114.030214));
        assertEquals("距离：" + metres + "m", rowText(rows, i, R.id.item_parklist_distance));

        // Position and id are both passed as the row's position.
        rows.performItemClick(row(rows, i), i, i);
        ParkDetailActivity detail = startNext(list, ParkDetailActivity.class);
        assertEquals("停车场详情", text(detail, R.id.common_tiltle));
        assertEquals(LOT, text(detail, R.id.park_detail_parkname));
        assertEquals("车位：14/200", text(detail, R.id.park_detail_space));
        assertTrue(text(detail, R.id.park_detail_pricedesc).contains("首60分钟5元"));

        click(detail, R.id.parkdetail_navi);
        RouteActivity route = startNext(detail, RouteActivity.class);
        assertEquals(LOT, text(route, R.id.route_addr));
        assertEquals("距离 " + metres + "米", text(route, R.id.route_distance));
    }

    @Test
    public void searchAsksForAKeywordFindsALotByNameCentresTheMapOnItAndKeepsTheHistory() {
        click(map, R.id.map_seach_txt);
        Intent asked = shadowOf(map).getNextStartedActivityForResult().intent;
        ActivityController<MapSeachActivity> c = Robolectric.buildActivity(MapSeachActivity.class, asked).setup();
        MapSeachActivity seach = c.get();
        EditText box = (EditText) seach.findViewById(R.id.parkseach_seachtext);
        ListView rows = (ListView) seach.findViewById(R.id.parkseach_list);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        box.setText("深南");
        // The adapter count includes the footer, so footer views are subtracted to count only
        // matching lots.
        waitFor(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 1);
        assertEquals(LOT, rowText(rows, 0, R.id.item_parkseach_parkname));
        assertEquals("福田区深南中路6011号", rowText(rows, 0, R.id.item_parkseach_address));

        rows.performItemClick(row(rows, 0), 0, 0);
        assertTrue(seach.isFinishing());
        // The search screen is taken through pause, stop and destroy before the map receives its
        // result, as it would be once finished.
        c.pause().stop().destroy();
        shadowOf(map).receiveResult(asked, Activity.RESULT_OK, shadowOf(seach).getResultIntent());
        assertEquals(new LatLng(22.542560, 114.030214), aMap.getCameraPosition().target);
        assertEquals(LOT, text(map, R.id.map_park_parkname));
        assertEquals("福田区深南中路6011号", text(map, R.id.map_park_address));
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_parkinfo_view).getVisibility());

        // Opened again with an empty box: the pick is in the saved history, and the footer clears it.
        MapSeachActivity again = Robolectric.buildActivity(MapSeachActivity.class, asked).setup().get();
        ListView history = (ListView) again.findViewById(R.id.parkseach_list);
        assertEquals(LOT, rowText(history, 0, R.id.item_parkseach_parkname));
        View clear = again.findViewById(R.id.bottom_parkseach_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // performClick returns true only when a click listener is set on the clear footer.
        assertTrue(clear.performClick());
        assertEquals(0, history.getAdapter().getCount() - history.getFooterViewsCount());
    }
}

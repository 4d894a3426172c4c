/*
 * Checks reverse geocoding under Robolectric: search sends one coordinate pair through the shared
 * GeoAddr and waits for its listener. Each test then checks the city name that was reported, and
 * the city code that GeoAddr, UserInfo and Constants hold afterwards.
 */
package com.prirazo.btpark.util;

import static org.junit.Assert.assertEquals;

import com.prirazo.btpark.AppTestSupport;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoAddrTest {

    private String found;

    private void search(double lat, double lng) {
        // Cleared first so that the wait below ends on this search's answer, not on a city left by
        // an earlier call.
        found = null;
        GeoAddr.sharedGeo().search(ParkLatLng.build(lat, lng), new GeoAddr.GeoSearchListener() {
            @Override
            public void onGeoSearchResult(String cityName) {
                found = cityName;
            }
        });
        // The result arrives only through the listener, so the test waits until the listener has
        // set found before asserting.
        AppTestSupport.waitFor(() -> found != null);
    }

    @Test
    public void findsTheCityAndKeepsFiveAdcodeDigitsOutsideShanghai() {
        search(21.86, 111.98);
        assertEquals("阳江", found);
        assertEquals("阳江", GeoAddr.sharedGeo().cityName());
        assertEquals("441700", GeoAddr.sharedGeo().cityCode());
        assertEquals("441700", UserInfo.sharedUserInfo().citycode);
        assertEquals("441700", Constants.citycode);
    }

    @Test
    public void keepsThreeAdcodeDigitsInShanghai() {
        search(31.24, 121.48);
        assertEquals("上海", found);
        assertEquals("310000", GeoAddr.sharedGeo().cityCode());
        assertEquals("310000", Constants.citycode);
    }
}

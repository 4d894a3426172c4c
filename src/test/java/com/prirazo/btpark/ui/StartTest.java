/*
 * Checks the first launch of MainActivity under Robolectric. Right after setup the info view is
 * hidden and the city name reads 深圳. After the main looper idles for 2.5 seconds, the launch view
 * is hidden, the info view shows, and the next started screen is the city list.
 */
package com.prirazo.btpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.prirazo.btpark.AppTestSupport;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void opensOnTheMainScreenWithTheCityAndOffersTheCityListOnFirstRun() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_infoview).getVisibility());
        assertEquals("深圳", text(main, R.id.main_cityname));

        // Advances the main looper's clock by 2500 ms so the delayed work that swaps the launch
        // view for the info view runs; the two earlier assertions only hold before this step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_infoview).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_launch).getVisibility());
        // startNext expects the activity that main started next to be CityListActivity; its title
        // shows the screen was set up.
        CityListActivity list = startNext(main, CityListActivity.class);
        assertEquals("选择城市", text(list, R.id.common_tiltle));
    }
}

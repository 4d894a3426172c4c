/*
 * The host for the start command. Android itself can't run here, so Robolectric plays the device:
 * this starts the replacement backend on loopback (unless btpark.server already names one), gives
 * the device a position, starts the app from ui.MainActivity as Android would (with each service
 * that the app starts, and each screen that it opens on top), lets the 2-second launch view pass,
 * prints the texts of the screen on top and saves a picture of it.
 * Run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirazo.btpark.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        if (System.getProperty("btpark.server") == null) {
            BackendServer server = BackendServer.start(0);
            System.setProperty("btpark.server", "http://127.0.0.1:" + server.port());
        }
        System.out.println("backend: " + System.getProperty("btpark.server"));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(System.getProperty("btpark.lat", "22.5460")));
        here.setLongitude(Double.parseDouble(System.getProperty("btpark.lng", "114.0259")));
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(here);

        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 40; i++) {
            top = runStarted(top);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("screen: " + top.getClass().getSimpleName());
        printTexts(top.getWindow().getDecorView());

        View root = top.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File out = new File("target/screen.png");
        try (FileOutputStream f = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    /** Creates and starts the services, and opens the screens, that the app has asked for; returns the screen on top. */
    private static Activity runStarted(Activity top) throws ClassNotFoundException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
                    .create().startCommand(0, 1);
        }
        while ((next = app.getNextStartedActivity()) != null) {
            top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        return top;
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }
}

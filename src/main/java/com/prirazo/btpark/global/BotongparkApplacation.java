package com.prirazo.btpark.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.util.GeoAddr;

/**
 * The application: keeps the app context for the preferences, the screen size, and loads the
 * saved account at start.
 */
public class BotongparkApplacation extends Application {

    private static BotongparkApplacation instance;
    private static Context appContext;
    private static int WIDTH;
    private static int HEIGHT;
    private static boolean started;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        measure(this);
        startup(this);
    }

    /**
     * Measures the display. Also does the start-up work if it has not run yet (when this class did
     * not run as the application).
     */
    public static void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        measure(context);
        if (!started) {
            startup(appContext);
        }
    }

    private static void measure(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WIDTH = dm.widthPixels;
        HEIGHT = dm.heightPixels;
    }

    /**
     * Loads the saved account, city and position, builds the geocoder and sets the city code.
     */
    private static void startup(Context context) {
        started = true;
        UserInfo.sharedUserInfo().getAccountInfo();
        GeoAddr.buildGeo(context);
        Constants.citycode = UserInfo.sharedUserInfo().citycode;
    }

    public static SharedPreferences getPreferences() {
        return appContext.getSharedPreferences("btpark", Context.MODE_PRIVATE);
    }

    public static int getWIDTH() {
        return WIDTH;
    }

    public static int getHEIGHT() {
        return HEIGHT;
    }
}

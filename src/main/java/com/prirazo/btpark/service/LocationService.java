package com.prirazo.btpark.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prirazo.btpark.util.GeoAddr;
import com.prirazo.btpark.util.ParkLatLng;

/**
 * Locates the device once: the fix becomes the GPS point, its city is looked up, and
 * ACTION_LOCATED is broadcast. Location stops after the first fix that gives a city, so a city
 * picked by the user is not overwritten again.
 */
public class LocationService extends Service implements AMapLocationListener {

    private static final String ACTION_LOCATED = "com.prirazo.botongpark.ACTION_LOCATED";

    private AMapLocationClient mLocationClient;
    private boolean located;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!located) {
            mLocationClient.startLocation();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A failed fix reports 0,0.
        if (located || location == null
                || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
            return;
        }
        ParkLatLng point = ParkLatLng.build(location.getLatitude(), location.getLongitude());
        GeoAddr geo = GeoAddr.sharedGeo();
        if (geo == null) {
            return;
        }
        // GeoAddr stores the city and its code; the listener only runs on success.
        geo.search(point, new GeoAddr.GeoSearchListener() {
            @Override
            public void onGeoSearchResult(String cityName) {
                // Ignored once located or after the service has stopped.
                if (located || mLocationClient == null) {
                    return;
                }
                located = true;
                mLocationClient.stopLocation();
                sendBroadcast(new Intent(ACTION_LOCATED));
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

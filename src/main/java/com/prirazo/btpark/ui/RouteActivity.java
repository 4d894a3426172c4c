/*
 * Shows a destination lot on an AMap map and, when a GPS fix exists, the user's position and the
 * straight-line distance to it. onCreate inflates the layout, hands savedInstanceState to the
 * MapView and then runs initViews. Each later lifecycle callback is forwarded to the MapView so
 * the map follows the activity. initViews reads the destination from the extras, marks it and
 * centres on it, and adds the user marker and distance only when ParkLatLng.gpsPoint() is not
 * exactly 0,0.
 */
package com.prirazo.btpark.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.prirazo.btpark.R;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.util.ImageUtility;
import com.prirazo.btpark.util.ParkLatLng;

import java.util.Locale;

/**
 * The way to a lot: the user's position and the destination as markers on the map, with the
 * destination's name and the straight-line distance.
 * Extras: endlatitude (double), endlongitude (double), endaddr (String).
 */
public class RouteActivity extends BaseActivity {

    private ImageView back;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        setFinishStyle(FinishStyle.FINISH_POP);
        mapView = (MapView) findViewById(R.id.route_map);
        // The MapView must get onCreate before initViews calls getMap(), so this call comes first.
        mapView.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.ic_common_back);
        View backview = findViewById(R.id.common_backview);
        ((TextView) findViewById(R.id.common_tiltle)).setText("路线");
        TextView addr = (TextView) findViewById(R.id.route_addr);
        TextView distance = (TextView) findViewById(R.id.route_distance);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the gesture unconsumed, so the click listener still runs
                // finish(); the touch only dims and restores the back icon.
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });

        // An intent without these extras yields latitude 0, longitude 0 for the destination.
        LatLng end = new LatLng(getIntent().getDoubleExtra("endlatitude", 0),
                getIntent().getDoubleExtra("endlongitude", 0));
        String endaddr = getIntent().getStringExtra("endaddr");
        addr.setText(endaddr == null ? "" : endaddr);

        AMap aMap = mapView.getMap();
        // Zoom is set first and the centre second; changeLatLng keeps the zoom, so the map opens
        // at level 14 over the destination.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.addMarker(new MarkerOptions().position(end)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_red_position)));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(end));

        ParkLatLng gps = ParkLatLng.gpsPoint();
        // An exact 0,0 point is taken as no fix: the message replaces the distance and no user
        // marker is added.
        if (gps.latitude == 0 && gps.longitude == 0) {
            distance.setText("未获取到当前位置");
            return;
        }
        aMap.addMarker(new MarkerOptions().position(gps.latLng())
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker)));
        float metres = AMapUtils.calculateLineDistance(gps.latLng(), end);
        // Under 1000 m the metres are truncated, e.g. 987.6 shows 987; from 1000 m on, kilometres
        // with one decimal, e.g. 1234 shows 1.2, with Locale.US keeping the dot separator.
        if (metres < 1000) {
            distance.setText("距离 " + (int) metres + "米");
        } else {
            distance.setText(String.format(Locale.US, "距离 %.1f公里", metres / 1000));
        }
    }
}

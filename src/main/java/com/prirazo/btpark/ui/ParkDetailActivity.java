/*
 * Shows one parking lot's details and a fixed map preview of its location, from a ParkMapinfo
 * passed in the starting intent under "parkMapinfo". onCreate binds the views, hands the saved
 * state to the map view, reads the extra, fills the text fields and then builds the map. The
 * resume, pause and destroy callbacks forward to the map view. The navigation control opens
 * RouteActivity with the lot's coordinates and name as the destination.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ParkMapinfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.util.ImageUtility;

public class ParkDetailActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.park_detail_address)
    TextView address;
    @Bind(R.id.park_detail_parkname)
    TextView parkname;
    @Bind(R.id.park_detail_space)
    TextView space;
    @Bind(R.id.park_detail_pricedesc)
    TextView pricedesc;
    @Bind(R.id.parkdetail_navi)
    View navi;
    @Bind(R.id.park_detail_map)
    MapView mapView;

    private Context context;
    private AMap aMap;
    private ParkMapinfo parkMapinfo;
    private Marker marker;
    private UiSettings mUiSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkdetail);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because mapView is null until then, and precede initMap,
        // since the map view gets its onCreate before its map is used.
        mapView.onCreate(savedInstanceState);
        // The extra is required: initViews and setUpMap read its fields without checks, and
        // Latitude and Longitude are strings that must parse as numbers.
        parkMapinfo = (ParkMapinfo) getIntent().getSerializableExtra("parkMapinfo");
        initViews();
        initMap();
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
        title.setText("停车场详情");
        address.setText(parkMapinfo.SeationAddress);
        parkname.setText(parkMapinfo.ParkingName);
        // Current over total spaces, e.g. CurrentParkingNo 12 and TotalParkingNo 50 give
        // "车位：12/50".
        space.setText("车位：" + parkMapinfo.CurrentParkingNo + "/" + parkMapinfo.TotalParkingNo);
        pricedesc.setText(parkMapinfo.StrategyInfo);
        navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates are parsed here, so RouteActivity receives endlatitude and
                // endlongitude as double extras plus the lot name as endaddr.
                Intent i = new Intent(context, RouteActivity.class);
                i.putExtra("endlatitude", Double.parseDouble(parkMapinfo.Latitude));
                i.putExtra("endlongitude", Double.parseDouble(parkMapinfo.Longitude));
                i.putExtra("endaddr", parkMapinfo.ParkingName);
                pushActivity(i);
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returns false so the touch is not consumed and the click listener above still finishes
        // the activity.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back,event.getAction());
                return false;
            }
        });
    }

    private void initMap() {
        // The null check makes the map setup run only once, even if initMap is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
    }

    private void setUpMap() {
        // Zoom 16 is applied first and the camera is centred on the lot at the end; the 0.5
        // anchors put the icon's middle on the point.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.anchor(0.5f,0.5f);
        markerOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_red_position)));
        marker = aMap.addMarker(markerOption);
        // Controls and scroll and zoom gestures are all turned off, so the map stays a static
        // preview of the lot.
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setScrollGesturesEnabled(false);
        mUiSettings.setZoomGesturesEnabled(false);
        // The marker was added without a position; both it and the camera are placed here at the
        // parsed coordinates.
        LatLng latlng=new LatLng(Double.parseDouble(parkMapinfo.Latitude),Double.parseDouble(parkMapinfo.Longitude));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
        marker.setPosition(latlng);
    }
}

/*
 * Shows a map of parking lots near the camera and a panel with the chosen lot's details. Location
 * updates flow from the location client into the map's blue dot and into ParkLatLng. Each settled
 * camera move, at most once per 1500 ms, posts the visible center and radius to the server. The
 * reply is diffed against the current markers by DICT_Parking_CityID. Marker clicks and search
 * results share the fields info, tmp_mark, tmpimageId and tmpLatLng, which track the selected lot,
 * its marker and its unselected icon. The panel's navigation and detail buttons read info, so they
 * only work after one of those paths has set it.
 */
package com.prirazo.btpark.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.Image;
import com.prirazo.btpark.bean.ParkInfo;
import com.prirazo.btpark.bean.ParkMapinfo;
import com.prirazo.btpark.bean.ResParking;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.BotongparkApplacation;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.GeoAddr;
import com.prirazo.btpark.util.ImageUtility;
import com.prirazo.btpark.util.ParkLatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends BaseActivity implements LocationSource, AMapLocationListener, AMap.OnMarkerClickListener {

    /**
     * The activity itself, kept for building intents and the dialog inside anonymous listeners.
     */
    private Context context;

    @Bind(R.id.map_back)
    ImageView back;
    @Bind(R.id.map_backview)
    View backview;

    @Bind(R.id.map_parklist)
    ImageView parklist;
    @Bind(R.id.map_parklist_view)
    View parklist_view;

    @Bind(R.id.map_seach_txt)
    TextView seachtxt;

    @Bind(R.id.mapview)
    MapView mapView;
    /**
     * Obtained once from mapView in initMap; every map call in this class goes through it.
     */
    private AMap aMap;
    private UiSettings mUiSettings;//定义一个UiSettings对象

    @Bind(R.id.map_parkinfo_view)
    View parkinfo_view;
    @Bind(R.id.map_park_parkname)
    TextView parkname;
    @Bind(R.id.map_park_remain)
    TextView remain;
    @Bind(R.id.map_park_price)
    TextView price;
    @Bind(R.id.map_park_address)
    TextView address;

    @Bind(R.id.map_park_nav)
    ImageView nav;

    //地图定位
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    //停车场数据
    private List<ParkInfo> parkInfos = new ArrayList<ParkInfo>();
    //停车场窗口信息
    private List<ParkMapinfo> parkMapinfos = new ArrayList<ParkMapinfo>();
    //标注
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * Holds the most recently added marker; addMarkersToMap overwrites it on every call.
     */
    private Marker marker;

    /**
     * The lot whose details the info panel is showing, set by a marker click or a search result.
     */
    private ParkMapinfo info;
    /**
     * Resource id of the unselected icon for tmp_mark, used to restore that marker when another
     * one is selected.
     */
    private int tmpimageId;
    /**
     * The marker currently drawn with a selected icon, or null before any selection.
     */
    private Marker tmp_mark;

    /**
     * Position of the selected lot; addMarkersToMap compares new markers against it so a redrawn
     * marker keeps its selected look.
     */
    private LatLng tmpLatLng;
    /**
     * The user's stored point, captured in onCreate and used when the user declines the city
     * switch.
     */
    private LatLng usrlatlng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView must precede ButterKnife.bind, and bind must precede mapView.onCreate,
        // because mapView is one of the bound fields. initMap then needs the created MapView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        context = MapActivity.this;

        setFinishStyle(FinishStyle.FINISH_POP);

        ButterKnife.bind(this);

        mapView.onCreate(savedInstanceState);


        initViews();
        initMap();

        // Read from UserInfo once here, so later changes to usrpoint do not move the point the
        // decline button returns to.
        usrlatlng = new LatLng(UserInfo.sharedUserInfo().usrpoint.getLatitude(), UserInfo.sharedUserInfo().usrpoint.getLongitude());

        //是否跨城市
        String city = GeoAddr.sharedGeo().cityName();
        // The dialog only appears when the geocoded city is known (non-null and non-empty) and
        // differs from the user's saved city.
        if(city!=null && !city.equals("")){
            if(!(UserInfo.sharedUserInfo().usrcity.equals(city))){
                showChangeCityDialog();
            }
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs each lifecycle callback forwarded to keep its own state; this pair saves
        // that state alongside the activity's.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Turning the location layer on makes the map call activate, which creates and starts the
        // location client.
        aMap.setMyLocationEnabled(true);//显示定位层并且可以触发定位
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and releases the location client on every pause; the next onResume starts a fresh
        // one through activate.
        deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

        // After onPause has run, deactivate has already nulled mlocationClient, so this only
        // releases a client still alive at destroy.
        if(null != mlocationClient){
            mlocationClient.onDestroy();
        }

    }


    private void initViews()
    {
        // Brought to the front so the button draws over the map.
        nav.bringToFront();

        seachtxt.bringToFront();
        seachtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,MapSeachActivity.class);
                // Request code 0; onActivityResult handles the chosen lot without checking this
                // code.
                startActivityForResult(i,0);
                overridePendingTransition(R.anim.slide_in_bottom,R.anim.none);
            }
        });

        parklist_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,ParkListActivity.class);
                pushActivity(i);
            }
        });

        nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,RouteActivity.class);
                // info is non-null only after a marker click or a search result, and the panel
                // holding this button is shown only then. Latitude and Longitude are strings
                // parsed to doubles here.
                i.putExtra("endlatitude", Double.parseDouble(info.Latitude));
                i.putExtra("endlongitude",Double.parseDouble(info.Longitude));
                i.putExtra("endaddr",info.ParkingName);
                pushActivity(i);
            }
        });

        parkinfo_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,ParkDetailActivity.class);
                // Hands the whole selected lot to the detail screen as an extra.
                i.putExtra("parkMapinfo",info);
                pushActivity(i);
            }
        });


        parklist_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(parklist, motionEvent.getAction());
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after the alpha feedback.
                return false;
            }
        });

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
    }

    private void initMap(){
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
    }

    private void setUpMap(){
        //UiSettings用于操作地图上的控件
        mUiSettings.setZoomControlsEnabled(false);//隐藏缩放按钮
        mUiSettings.setMyLocationButtonEnabled(false); //隐藏默认的定位按钮
        mUiSettings.setCompassEnabled(false);//隐藏指南针
        mUiSettings.setScaleControlsEnabled(true);//显示比例尺

        //自定义定位蓝点图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));

        // With a transparent stroke, zero stroke width and a fill whose alpha is 0, no accuracy
        // circle is drawn around the user's icon.
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(0,0,0,10));
        myLocationStyle.strokeWidth(0);
        // An anchor of (1,1) puts the icon's bottom-right corner on the located point rather than
        // its center.
        myLocationStyle.anchor((float) 1,(float)1 );
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);

        // Registering this activity as the source makes the map call activate and deactivate as
        // the location layer turns on and off.
        aMap.setLocationSource(this);//设置定位监听
        aMap.setOnMarkerClickListener(this);//设置标注点击事件

        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//设置定位的类型为定位模式

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Zooms first, then centers on the last fix stored by onLocationChanged through
                // ParkLatLng.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(ParkLatLng.gpsPoint().latLng()));

            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Any tap on empty map closes the info panel; marker taps go to onMarkerClick
                // instead.
                if(parkinfo_view.getVisibility() == View.VISIBLE){
                    parkinfo_view.setVisibility(View.GONE);
                }
            }
        });


        //初始化窗口信息
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Throttle: a settled move within 1500 ms of the last request is dropped, not
                // deferred. mUpdateTime starts at 0, so the first move always triggers a request.
                if(System.currentTimeMillis() - mUpdateTime > INTERVAL){
                    // Radius is the map distance per pixel times half of getHEIGHT(). For example,
                    // 0.5 per pixel with a height of 1920 gives 0.5 × 960 = 480.
                    Radius = (int) (aMap.getScalePerPixel()*BotongparkApplacation.getHEIGHT()/2.0f);
                    LatLng centerLatlng = cameraPosition.target;
                    // Centerpoint is sent as longitude then latitude with six decimals, for
                    // example "116.397428,39.909230".
                    requestParkInfo(String.format("%1.6f",centerLatlng.longitude)+","+String.format("%1.6f",centerLatlng.latitude),Radius);
                    mUpdateTime = System.currentTimeMillis();
                }
            }
        });


    }

    /**
     * Minimum gap in milliseconds between two park requests triggered by camera moves.
     */
    private static final int INTERVAL = 1500;
    private long mUpdateTime;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // mListener is set only between activate and deactivate, so fixes arriving outside that
        // window are ignored. Each accepted fix moves the blue dot and updates the point
        // ParkLatLng reports.
        if (mListener != null && aMapLocation != null) {
            mListener.onLocationChanged(aMapLocation);
            ParkLatLng.build(aMapLocation.getLatitude(),aMapLocation.getLongitude());

        }

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The client is built only when none exists, so repeated activate calls reuse the running
        // client and only replace the listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for a fix every 500 ms.
            mLocationOption.setInterval(500);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);

            mlocationClient.startLocation();//启动定位
        }

    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            // The client is destroyed here, not just stopped, and the field is nulled so activate
            // builds a new one next time.
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Markers carry their ParkMapinfo as the attached object; markers without one leave the
        // panel and icons untouched.
        info = (ParkMapinfo) marker.getObject();

        if(null !=info){
            //恢复上一个选中标记的图标
            if(tmp_mark != null){
                // Restores the previously selected marker to the unselected icon remembered in
                // tmpimageId.
                tmp_mark.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), tmpimageId)));
            }

            int imageid = 0;

            // Uses the free-space ratio CurrentParkingNo/TotalParkingNo. Buckets are [0,0.2],
            // (0.2,0.5], (0.5,0.8] and (0.8,1]; for example, 30 of 100 gives 0.3, which is index
            // 1. A ratio outside 0–1, or NaN from a zero total, matches no bucket, so imageid
            // stays 0 and tmpimageId keeps its old value.
            float reamin = (float) ((info.CurrentParkingNo*1.0)/info.TotalParkingNo);
            // ParkingType 1 uses the Normal icon arrays and 0 uses the Road arrays; any other type
            // matches neither branch.
            if(info.ParkingType == 1){
                if(reamin>=0 && reamin<=0.2){
                    imageid = Image.NormalselParks[0];
                    // Each branch picks the selected icon for now and remembers the unselected
                    // icon of the same bucket for the later restore.
                    tmpimageId = Image.NormalParks[0];
                }else if(reamin>0.2 && reamin<=0.5){
                    imageid = Image.NormalselParks[1];
                    tmpimageId = Image.NormalParks[1];
                }else if(reamin>0.5 && reamin<=0.8){
                    imageid = Image.NormalselParks[2];
                    tmpimageId = Image.NormalParks[2];
                }else if(reamin>0.8 && reamin<=1){
                    imageid = Image.NormalselParks[3];
                    tmpimageId = Image.NormalParks[3];
                }

            }else if(info.ParkingType == 0){
                if(reamin>=0 && reamin<=0.2){
                    imageid = Image.RoadselParks[0];
                    tmpimageId = Image.RoadParks[0];
                }else if(reamin>0.2 && reamin<=0.5){
                    imageid = Image.RoadselParks[1];
                    tmpimageId = Image.RoadParks[1];
                }else if(reamin>0.5 && reamin<=0.8){
                    imageid = Image.RoadselParks[2];
                    tmpimageId = Image.RoadParks[2];
                }else if(reamin>0.8 && reamin<=1){
                    imageid = Image.RoadselParks[3];
                    tmpimageId = Image.RoadParks[3];
                }
            }

            marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), imageid)));
            // Storing the position lets addMarkersToMap recognise this lot when the marker set is
            // rebuilt after a camera move.
            tmp_mark = marker;
            tmpLatLng = new LatLng(Double.parseDouble(info.Latitude),Double.parseDouble(info.Longitude));

            parkname.setText(info.ParkingName);
            remain.setText("车位："+info.CurrentParkingNo+"/"+info.TotalParkingNo);
            price.setText(info.StrategyInfo);
            address.setText(info.SeationAddress);

            if(parkinfo_view.getVisibility() == View.GONE){
                parkinfo_view.setVisibility(View.VISIBLE);
            }

        }


        // Returning false leaves the map's default marker handling in place after the panel is
        // filled.
        return false;
    }

    /**
     * Last radius computed in onCameraChangeFinish; the parameter of requestParkInfo shadows it.
     */
    private int Radius;
    private void requestParkInfo(String Centerpoint,int Radius){
        JSONObject params = new JSONObject();
        // If building the JSON fails, the error is only printed and the request is still posted
        // with whatever fields were set.
        try {
            params.put("Radius",Radius);
            params.put("CityCode", Constants.citycode);
            params.put("Centerpoint",Centerpoint);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The shared list is emptied before posting, and onSuccess fills it from the answer as the
        // new park set.
        ParkMapinfo.cleargParkMapinfos();

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(final Object response) {

                // Converts each returned item and appends it to the shared list that was cleared
                // before the post.
                for (ParkInfo parkInfo : ((ResParking) response).Data.Items) {
                    ParkMapinfo.sharedParkMapinfos().add(ParkMapinfo.parkinfofromitem(parkInfo));
                }
                parkMapinfos = ParkMapinfo.sharedParkMapinfos();


                //删除不存在的
                boolean flag = false;
                // Markers to drop are collected and removed from the list after iteration, because
                // removing from markers inside the for-each loop would throw
                // ConcurrentModificationException.
                List<Marker> tmp = new ArrayList<Marker>();
                for(Marker marker:markers){
                    ParkMapinfo info = (ParkMapinfo) marker.getObject();
                    for(ParkMapinfo tinfo:parkMapinfos){
                        // Markers are matched to lots by DICT_Parking_CityID alone. flag is set on
                        // a match and reset in the else branch, so each marker starts its search
                        // with flag false.
                        if(info.DICT_Parking_CityID == tinfo.DICT_Parking_CityID){
                            flag = true;
                            break;
                        }
                    }

                    if(!flag){
                        tmp.add(marker);
                        // Removes the marker from the map right away; it leaves the markers list
                        // only in the final loop.
                        marker.remove();
                    }else{
                        flag = false;
                    }
                }

                //添加新加的

                flag = false;
                // Adds a marker for each returned lot whose id matches no marker still in markers,
                // so lots already shown are not duplicated.
                for(ParkMapinfo tinfo:parkMapinfos){
                    for(Marker marker:markers){
                        ParkMapinfo info = (ParkMapinfo) marker.getObject();
                        if(tinfo.DICT_Parking_CityID == info.DICT_Parking_CityID){
                            flag = true;
                            break;
                        }
                    }

                    if(!flag){
                        addMarkersToMap(tinfo);
                    }else{
                        flag = false;
                    }

                }

                for(Marker marker:tmp){
                    markers.remove(marker);
                }



            }

            @Override
            public void onFailure(String responseString) {

            }
        },"http://203.0.113.10:7010/api/Parkings/GetParkingCurrentPointInfo",new ResParking(),params,null);
    }



    /**
     * Builds one marker for a lot and appends it to markers with the lot attached as its object,
     * which onMarkerClick and the refresh diff read back.
     */
    private void addMarkersToMap(ParkMapinfo info) {

        LatLng latLng = new LatLng(Double.parseDouble(info.Latitude),Double.parseDouble(info.Longitude));

        int imageid = 0;

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        // An anchor of (0.5,0.5) centers the icon on the lot's position.
        markerOptions.anchor((float) 0.5, (float) 0.5);//设置锚点

        float reamin = (float) ((info.CurrentParkingNo*1.0)/info.TotalParkingNo);

        if(info.ParkingType == 1){
            // A lot at the selected position gets the selected icon variant, so reloading the
            // markers keeps the current selection visible. The ratio buckets match those in
            // onMarkerClick.
            if(latLng.equals(tmpLatLng)){
                if(reamin>=0 && reamin<=0.2){
                    imageid = Image.NormalselParks[0];
                }else if(reamin>0.2 && reamin<=0.5){
                    imageid = Image.NormalselParks[1];

                }else if(reamin>0.5 && reamin<=0.8){
                    imageid = Image.NormalselParks[2];

                }else if(reamin>0.8 && reamin<=1){
                    imageid = Image.NormalselParks[3];

                }
            }else{
                if(reamin>=0 && reamin<=0.2){
                    imageid = Image.NormalParks[0];
                }else if(reamin>0.2 && reamin<=0.5){
                    imageid = Image.NormalParks[1];

                }else if(reamin>0.5 && reamin<=0.8){
                    imageid = Image.NormalParks[2];

                }else if(reamin>0.8 && reamin<=1){
                    imageid = Image.NormalParks[3];

                }
            }

        }else if(info.ParkingType == 0){
            if(latLng.equals(tmpLatLng)){
                if(reamin>=0 && reamin<=0.2){
                    imageid = Image.RoadselParks[0];
                }else if(reamin>0.2 && reamin<=0.5){
                    imageid = Image.RoadselParks[1];

                }else if(reamin>0.5 && reamin<=0.8){
                    imageid = Image.RoadselParks[2];

                }else if(reamin>0.8 && reamin<=1){
                    imageid = Image.RoadselParks[3];

                }
            }else{
                if(reamin>=0 && reamin<=0.2){
                    imageid = Image.RoadParks[0];
                }else if(reamin>0.2 && reamin<=0.5){
                    imageid = Image.RoadParks[1];

                }else if(reamin>0.5 && reamin<=0.8){
                    imageid = Image.RoadParks[2];

                }else if(reamin>0.8 && reamin<=1){
                    imageid = Image.RoadParks[3];

                }
            }
        }

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), imageid)));
        marker = aMap.addMarker(markerOptions);
        marker.setObject(info);
        marker.setPerspective(true);//设置有透视效果
        markers.add(marker);

        if(latLng.equals(tmpLatLng)){
            // The rebuilt selected marker becomes tmp_mark, so the next click restores this marker
            // rather than one already removed from the map.
            tmp_mark = marker;
        }

    }


    private void showChangeCityDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() runs first so the dialog's own layout is installed before its window content is
        // replaced with dialog_change_city.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_change_city);

        Button yes = (Button) window.findViewById(R.id.dialog_change_yes);
        Button no = (Button) window.findViewById(R.id.dialog_change_no);

        ButtonUtility.setButtonFocusChanged(yes);
        ButtonUtility.setButtonFocusChanged(no);

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(null != dialog){
                    dialog.dismiss();
                }
                // Accepting switches the saved city and code to the geocoded ones.
                // Constants.citycode is the value requestParkInfo sends as CityCode.
                UserInfo.sharedUserInfo().usrcity = GeoAddr.sharedGeo().cityName();
                UserInfo.sharedUserInfo().citycode = GeoAddr.sharedGeo().cityCode();
                Constants.citycode = GeoAddr.sharedGeo().cityCode();

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != dialog){
                    dialog.dismiss();
                }
                // Declining keeps the saved city and moves the camera back to the user's stored
                // point at zoom 18.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(usrlatlng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the search screen carries the chosen lot as the "parkinfo" extra.
        if(resultCode == RESULT_OK){

            info = (ParkMapinfo) data.getSerializableExtra("parkinfo");

            // tmpLatLng is set before addMarkersToMap so the added marker gets the selected icon
            // and becomes tmp_mark. The panel is then filled the same way as in onMarkerClick.
            tmpLatLng = new LatLng(Double.parseDouble(info.Latitude),Double.parseDouble(info.Longitude));

            addMarkersToMap(info);
            // Moving the camera can trigger a park refresh, which keeps this marker only if the
            // reply contains its DICT_Parking_CityID.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(tmpLatLng));


            parkname.setText(info.ParkingName);
            remain.setText("车位："+info.CurrentParkingNo+"/"+info.TotalParkingNo);
            price.setText(info.StrategyInfo);
            address.setText(info.SeationAddress);

            if(parkinfo_view.getVisibility() == View.GONE){
                parkinfo_view.setVisibility(View.VISIBLE);
            }
        }

    }
}

/*
 * Drives the home screen: after a two-second launch cover it shows the city, the parking and
 * account buttons, the selected plate and any running parking order. OkHttpClient responses fill
 * shared state, namely the static plate list, UserInfo fields and Constants.citycode, which later
 * clicks read to pick the next screen. A receiver fed by LocationService updates the city and the
 * minimum billing unit. A Timer posts CURRENT_ORDER to the UI handler every 20 seconds to refresh
 * the order card. Protected buttons open LoginActivity for a result when signed out, and
 * onActivityResult reacts to the screens that return.
 */
package com.prirazo.btpark.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResCarno;
import com.prirazo.btpark.bean.ResCurOrder;
import com.prirazo.btpark.bean.ResMinTime;
import com.prirazo.btpark.bean.ResParkState;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.BotongparkApplacation;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.service.LocationService;
import com.prirazo.btpark.util.AnimationUtility;
import com.prirazo.btpark.util.GeoAddr;
import com.prirazo.btpark.util.ImageUtility;
import com.prirazo.btpark.util.MathsUtil;
import com.prirazo.btpark.util.PrefUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主activity
 */
public class MainActivity extends BaseActivity implements View.OnTouchListener {

	@Bind(R.id.main_cityname)
	TextView		cityname;
	@Bind(R.id.ic_arrow_down)
	ImageView		arrow_down;
	@Bind(R.id.main_infoview)
	View			info_view;
	@Bind(R.id.main_launch)
	View			launch_view;
	@Bind(R.id.main_outsidepark)
	View			outsidepark;
	@Bind(R.id.main_innerpark)
	View			innerpark;
	@Bind(R.id.main_seachcar)
	View			seachcar;
	@Bind(R.id.main_charge)
	View			charge;
	@Bind(R.id.main_order)
	View			order;
	@Bind(R.id.main_user)
	View			user;
	@Bind(R.id.img_outsidepark)
	ImageView		img_outsidepark;
	@Bind(R.id.img_innerpark)
	ImageView		img_innerpark;
	@Bind(R.id.img_seachcar)
	ImageView		img_seachcar;
	@Bind(R.id.img_charge)
	ImageView		img_charge;
	@Bind(R.id.img_order)
	ImageView		img_order;
	@Bind(R.id.img_user)
	ImageView		img_user;
	@Bind(R.id.main_car)
	ImageView		car;
	@Bind(R.id.main_carno)
	TextView		carno;
	@Bind(R.id.main_orderinfo)
	View			orderinfo;
	@Bind(R.id.main_order_hour)
	TextView		hour;
	@Bind(R.id.main_order_hourtxt)
	TextView		hourtxt;
	@Bind(R.id.main_order_min)
	TextView		min;
	@Bind(R.id.main_order_money)
	TextView		price;
	/**
	 * Holds this activity; it is assigned before getPermission and the network callbacks read it.
	 */
	private Context			context;
	/**
	 * Non-null only while the order poll runs. Both places that start polling check it, so at most
	 * one Timer exists, and logout and onDestroy cancel it and reset it to null.
	 */
	private Timer			timer	= null;
	private ResParkState	parkState = null;//停车支付状态
	/**
	 * A single Intent field reused by onClick and the plate callback for whichever screen opens
	 * next.
	 */
	Intent			i		= null;
	private ResCurOrder resCurOrder;//当前订单信息
	/**
	 * LAUNCH and CURRENT_ORDER are handler message codes. The other constants are request codes
	 * matched in onActivityResult.
	 */
	private static final int LAUNCH = 1;//启动页
    private static final int CURRENT_ORDER = 97;//当前订单
	private static final int Request_Logout = 98;
	private static final int Request_Login = 99;
	private static final int CREATE_CAR = 96;

    public static final int REQUEST_CITY = 91;
    /**
     * Static WeChat API handle, created in wxRegist on every onCreate.
     */
    public static IWXAPI api;
    /**
     * Static so other classes can read the latest plate list. It is replaced on every plate
     * response, and null means no response has arrived yet.
     */
    public static ResCarno resCarno;
    /**
     * Read from preferences in onCreate with a default of true; when true, the city list opens
     * after the launch cover.
     */
    private Boolean isfirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainnew);
        context = MainActivity.this;
        setFinishStyle(FinishStyle.FINISH_FADE);
		BotongparkApplacation.init(this);
		// context was assigned just above, which this request needs.
		getPermission();
		// Binding must precede initViews and every later use of the annotated fields, which are
		// null until then.
		ButterKnife.bind(this);
		initViews();
        wxRegist();
		// The receiver is registered before the location service starts, so a broadcast the
		// service sends right away is not missed.
		registlocationBroadcast();
        isfirst = PrefUtils.getBoolean("isfirstlocation", true);
		// The launch cover stays for 2000 ms, then the handler reveals the main content.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(LAUNCH);
			}
		}, 2000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers as the global login listener and resets its one-prompt guard each time the
		// screen returns.
		mLoginListener.startListener();
		if (isSigned()) {
			// Type 2 only refreshes the plate icon and text; it opens no screen.
			requestcarnoinfo(null,2);
		} else {
			car.setImageResource(R.mipmap.tianjiachepai);
			carno.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
        // Stopping the Timer first keeps its thread from posting messages to the handler of a
        // destroyed activity.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
		mLoginListener.stopListener();
		stopService(new Intent(context, LocationService.class));
		unregisterReceiver(mLocatiomReceiver);
		// Account info is saved before super.onDestroy, while the activity is still alive.
		UserInfo.sharedUserInfo().saveAccountInfo();
		super.onDestroy();
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		// The touch listeners only change alpha. onTouch returns false, so the click listeners
		// still receive the tap.
		outsidepark.setOnTouchListener(this);
		innerpark.setOnTouchListener(this);
		seachcar.setOnTouchListener(this);
		charge.setOnTouchListener(this);
		order.setOnTouchListener(this);
		user.setOnTouchListener(this);
		arrow_down.setOnTouchListener(this);
		cityname.setOnTouchListener(this);
		// When no city has been chosen, the layout's default text stays.
		if (UserInfo.sharedUserInfo().usrcity != null) {
			cityname.setText(UserInfo.sharedUserInfo().usrcity);
		}

	}

	/**
	 * 定位信息的广播注册
	 */
	private void registlocationBroadcast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.prirazo.botongpark.ACTION_LOCATED");
		intentFilter.addAction("com.prirazo.botongpark.ACTION_LOGIN");
		registerReceiver(mLocatiomReceiver, intentFilter);
		startService(new Intent(this, LocationService.class));
	}

    private void wxRegist(){
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

	/**
	 * 权限申请
	 */
	private void getPermission(){
		// Both callbacks are empty, so a denial does not change the flow here, and the location
		// service is started regardless.
		Acp.getInstance(context).request(new AcpOptions.Builder()
				.setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.CALL_PHONE)
				.build(),
				new AcpListener() {
					@Override
					public void onGranted() {

					}

					@Override
					public void onDenied(List<String> permissions) {

					}
				});

	}

	/**
	 * 当前订单时间显示格式化
	 */
	private void formateTime(String times) {
		// A non-numeric string throws NumberFormatException, which nothing here catches.
		int time = Integer.parseInt(times);
		if (time == 0) {
			hour.setVisibility(View.GONE);
			hourtxt.setVisibility(View.GONE);
			min.setText("0");
		} else if (time > 60) {
			hour.setVisibility(View.VISIBLE);
			hourtxt.setVisibility(View.VISIBLE);
			hour.setText(time / 60 + "");
			min.setText(time % 60 + "");
		} else {
			hour.setVisibility(View.GONE);
			hourtxt.setVisibility(View.GONE);
			min.setText(time + "");
		}

	}

	/**
	 * 控件的点击事件
	 * @param view
	 */
	@OnClick({R.id.main_cityname, R.id.ic_arrow_down, R.id.main_outsidepark, R.id.main_innerpark, R.id.main_seachcar,
            R.id.main_charge, R.id.main_order, R.id.main_user, R.id.main_car})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_cityname:
			i = new Intent(context, CityListActivity.class);
			startActivityForResult(i, REQUEST_CITY);
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
			break;
		case R.id.ic_arrow_down:
			i = new Intent(context, CityListActivity.class);
			startActivityForResult(i, REQUEST_CITY);
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
			break;
		case R.id.main_outsidepark:
			if (isSigned()) {
                // Only this city code goes through the park-state request; every other city opens
                // ParkLoadActivity directly.
                if (Constants.citycode.equals("441700")){
                    requestParkState();
                }else{
                    i = new Intent(context, ParkLoadActivity.class);
                    pushActivity(i);
                }
			} else {
				i = new Intent(context, LoginActivity.class);
				startActivityForResult(i, Request_Login);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			break;
		case R.id.main_innerpark:
			if (isSigned()) {
				// With no plate list yet, it is fetched with type 1, so the callback opens the
				// plate-creation or payment screen itself.
				if(resCarno == null){
					requestcarnoinfo(MainActivity.this,1);
				}else{
					// An empty list leads to plate creation; otherwise plate payment opens with
					// type "ordercar".
					if (resCarno.Data.Items.size()==0){
						i = new Intent(context, CreatePlateActivity.class);
                        pushActivity(i);
					}else{
                        i = new Intent(context, PlatePayActivity.class);
                        i.putExtra("type","ordercar");
                        pushActivity(i);
					}
				}


			} else {
				i = new Intent(context, LoginActivity.class);
				startActivityForResult(i, Request_Login);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			break;
		case R.id.main_seachcar:
			if (isSigned()) {
				i = new Intent(context, MapActivity.class);
                pushActivity(i);
			} else {
				i = new Intent(context, LoginActivity.class);
				startActivityForResult(i, Request_Login);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			break;
		case R.id.main_charge:
			if (isSigned()) {
				i = new Intent(context, RechargeMoneyActivity.class);
				pushActivity(i);
			} else {
				i = new Intent(context, LoginActivity.class);
                startActivityForResult(i, Request_Login);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
            break;
		case R.id.main_order:
			if (isSigned()){
				i = new Intent(context, OrderNewActivity.class);
				pushActivity(i);
			}else{
				i = new Intent(context, LoginActivity.class);
				startActivityForResult(i, Request_Login);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			break;
		case R.id.main_user:
			if(isSigned()){
				i = new Intent(context, PersonalCenterActivity.class);
				// Opened for a result under Request_Logout, so a RESULT_OK from the personal
				// center stops polling and hides the order card.
				startActivityForResult(i, Request_Logout);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}else{
				i = new Intent(context, LoginActivity.class);
				startActivityForResult(i, Request_Login);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			} 
			break;
		case R.id.main_car:
			if(isSigned()){
				// 车牌列表可能尚未加载完成
				if (resCarno != null && resCarno.Data!=null){
					// Only an empty plate list opens creation from here. With plates present,
					// tapping the car icon does nothing.
					if (resCarno.Data.Items.size()==0){
						i = new Intent(context, CreatePlateActivity.class);
						startActivityForResult(i,CREATE_CAR);
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					}
				}

			}else{
				i = new Intent(context, LoginActivity.class);
				startActivityForResult(i, Request_Login);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}

		}
	}

	/**
	 * touch点击效果
	 * @param view
	 * @param motionEvent
	 * @return
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Handles only the eight ids given this listener; the car icon has none. The menu buttons
		// dim their inner image, not the touched container.
		switch (view.getId()) {
		case R.id.main_cityname:
			ImageUtility.setTextAlpha(cityname, motionEvent.getAction(), MainActivity.this);
			break;
		case R.id.ic_arrow_down:
			ImageUtility.setImageAlpha(arrow_down, motionEvent.getAction());
			break;
		case R.id.main_outsidepark:
			ImageUtility.setImageAlpha(img_outsidepark,motionEvent.getAction());
			break;
		case R.id.main_innerpark:
			ImageUtility.setImageAlpha(img_innerpark,motionEvent.getAction());
			
			break;
		case R.id.main_seachcar:
			ImageUtility.setImageAlpha(img_seachcar, motionEvent.getAction());
			break;
		case R.id.main_charge:
			ImageUtility.setImageAlpha(img_charge, motionEvent.getAction());
			break;
		case R.id.main_order:
			ImageUtility.setImageAlpha(img_order, motionEvent.getAction());
			break;
		case R.id.main_user:
			ImageUtility.setImageAlpha(img_user, motionEvent.getAction());
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 定位到的城市名称
	 */
    private BroadcastReceiver mLocatiomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A city chosen by the user wins over the geolocated one, for both the displayed name
            // and Constants.citycode.
            if("com.prirazo.botongpark.ACTION_LOCATED".equals(action)){
				if(UserInfo.sharedUserInfo().usrcity!=null){
					cityname.setText(UserInfo.sharedUserInfo().usrcity);
				}else{
					cityname.setText(GeoAddr.sharedGeo().cityName());
				}
				if(UserInfo.sharedUserInfo().citycode!=null){
					Constants.citycode =UserInfo.sharedUserInfo().citycode;
				}else{
					Constants.citycode = GeoAddr.sharedGeo().cityCode();
				}
				// The minimum billing unit is fetched for whichever city code was just resolved.
				requestMinUnit(Constants.citycode);
            }else if("com.prirazo.botongpark.ACTION_LOGIN".equals(action)){
				// A login broadcast refreshes the plate display in the same way as onResume.
				requestcarnoinfo(null,2);
			}
        }
    };

	/**
	 *	 获取份新计时单位
	 */
	private void requestMinUnit(final String citycode){

		JSONObject params = new JSONObject();
		try {
			params.put("citycode", citycode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpClient.post(new OkHttpClient.OnApiResponse() {

			@Override
			public void onSuccess(Object response) {
				ResMinTime resMinTime = (ResMinTime) response;
				// Only RetCode 0 stores the unit. Any other code or a failure keeps the previous
				// value.
				if (resMinTime.RetCode == 0 ){
					UserInfo.sharedUserInfo().minUnit = resMinTime.Data.minUnit;
				}
			}

			@Override
			public void onFailure(String responseString) {

			}
		}, "http://203.0.113.10:7010/api/Parkings/GetBerthMinTime",new ResMinTime(),params, null) ;
	}

	/**
	 * 获取当前订单
	 */
	private void requestCurrentorder(){
		JSONObject params = new JSONObject();
		try {
			params.put("AccessToken",UserInfo.sharedUserInfo().AccessToken);
			params.put("pageSize",5);
			params.put("CityCode",Constants.citycode);
			// The order type is sent as the string "2" and the plate as the user's selected plate,
			// so the card shows that plate's order.
			params.put("BargainOrderType","2");
			params.put("PlateNumber",UserInfo.sharedUserInfo().selcarno);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpClient.post(new OkHttpClient.OnApiResponse() {

			@Override
			public void onSuccess(Object response) {
				resCurOrder = (ResCurOrder) response;
				if (resCurOrder.RetCode == 0){
					// The card is shown only when ParkOrderNo is a non-empty string. A null number
					// hides the card, and an empty one also hides the plate text.
					if (resCurOrder.Data.BargainOrderCode.equals("")&&resCurOrder.Data.data.ParkOrderNo == null){//都为空时
						orderinfo.setVisibility(View.GONE);
					}else if(resCurOrder.Data.data.ParkOrderNo==null){
						orderinfo.setVisibility(View.GONE);
					}else if (resCurOrder.Data.data.ParkOrderNo.equals("")){
						carno.setVisibility(View.GONE);
						orderinfo.setVisibility(View.GONE);
					} else{
						car.setVisibility(View.VISIBLE);
						carno.setVisibility(View.VISIBLE);
						orderinfo.setVisibility(View.VISIBLE);
						carno.setText(UserInfo.sharedUserInfo().selcarno);
						// ParkingTime is turned into a string only to reuse formateTime.
						formateTime(resCurOrder.Data.data.ParkingTime+"");
						// OrderAmount is divided by 100.0 before formatting, so 250 becomes "2.5".
						price.setText(MathsUtil.formatMoneyData(resCurOrder.Data.data.OrderAmount/100.0+""));
						// Polling starts the first time an active order is seen: first tick after
						// 500 ms, then every 20000 ms. Each tick calls this method again, so the
						// card keeps updating.
						if(timer ==null){
							timer = new Timer();
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									handler.sendEmptyMessage(CURRENT_ORDER);
								}
							}, 500, 20000);
						}
					}
				}
			}

			@Override
			public void onFailure(String responseString) {
				// A failed request hides the card rather than leaving stale figures.
				orderinfo.setVisibility(View.GONE);
			}
		},"http://203.0.113.10:7010/api/UserParkingPay/GetParkOrderList",new ResCurOrder(),params,null);
	}

	/**
	 * 获取车牌列表
	 */
	private void requestcarnoinfo(Context mcontext, final int type){
		JSONObject params = new JSONObject();
		try {
			params.put("AccessToken",UserInfo.sharedUserInfo().AccessToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClient.post(new OkHttpClient.OnApiResponse() {
			@Override
			public void onSuccess(Object response) {
				resCarno = (ResCarno) response;
				// RetCode 4 with type 1 opens plate creation for a result. With type 2 it shows
				// the add-plate icon and hides the plate text.
				if (resCarno.RetCode == 4){
					if (type == 1){
						i = new Intent(context, CreatePlateActivity.class);
						startActivityForResult(i,CREATE_CAR);
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					}else if (type == 2){
						car.setImageResource(R.mipmap.tianjiachepai);
						carno.setVisibility(View.GONE);
					}

				}else if (resCarno.RetCode == 0){
					if (type ==1){
						i = new Intent(context, PlatePayActivity.class);
						i.putExtra("type","ordercar");
                        pushActivity(i);
					}else if (type ==2){
						// With no selected plate, the first plate is shown and stored as
						// PlateNumber; selcarno itself is left unchanged.
						if(UserInfo.sharedUserInfo().selcarno.equals("")) {
							carno.setText(resCarno.Data.Items.get(0).CarNo);
							UserInfo.sharedUserInfo().PlateNumber=resCarno.Data.Items.get(0).CarNo;
						}else{
							carno.setText(UserInfo.sharedUserInfo().selcarno);
						}
						carno.setVisibility(View.VISIBLE);
						car.setImageResource(R.mipmap.icon_maincar);
					}
				}
			}

			@Override
			public void onFailure(String responseString) {

			}
		},"http://203.0.113.10:7010/api/Cars/List",new ResCarno(),params, mcontext);
	}

    /**
     * UI handler
     */
	Handler handler = new Handler() {
		// Created during field initialisation on the main thread, so messages posted from the
		// Timer thread are handled on the UI thread, where views may be touched.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LAUNCH:
				info_view.setVisibility(View.VISIBLE);
				// The cover fades over 200 ms and is then made invisible so it no longer shows
				// over the content.
				AnimationUtility.fadeOut(launch_view, 200, new AnimationUtility.OnAnimationEnd() {
					@Override
					public void onEnd() {
						launch_view.setVisibility(View.INVISIBLE);
					}
				});
				// Nothing in this class clears the preference, so the city list opens on every
				// launch while it stays true.
				if (isfirst){
                    Intent i = new Intent(context, CityListActivity.class);
                    startActivityForResult(i, REQUEST_CITY);
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
                }
				break;
			case CURRENT_ORDER:
				requestCurrentorder();
				break;
			}
		}
	};

	/**
	 * 当前停车状态
	 */
	public void requestParkState(){

		JSONObject params = new JSONObject();
		try {
			params.put("AccessToken",UserInfo.sharedUserInfo().AccessToken);
			params.put("citycode", Constants.citycode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClient.post(new OkHttpClient.OnApiResponse() {

			@Override
			public void onSuccess(Object response) {
				parkState = (ResParkState) response;
                setOrderState(parkState.Data);
				if (parkState != null){
					// When the status says not parked, a user in arrears goes to the order list;
					// anyone else goes to berth payment.
					if(parkState.Data.msg.equals("未停车")){
						if (parkState.Data.data.IsArrears == 1){
                            setFinishStyle(FinishStyle.FINISH_NONE);
                            Intent i = new Intent(context, OrderNewActivity.class);
                            pushActivity(i);
						}else{
                            Intent i = new Intent(context, BerthPayActivity.class);
                            // For this city code the payment screen gets TYPE_AFTER. Otherwise it
                            // gets TYPE_PARK and the server's MinUnit.
                            if (Constants.citycode.equals("441700")){
                                i.putExtra("type", BerthPayActivity.TYPE_AFTER);
                            }else{
                                i.putExtra("MinUnit", parkState.Data.MinUnit);
                                i.putExtra("type", BerthPayActivity.TYPE_PARK);
                            }
                            pushActivity(i);
						}
					}else{
						setFinishStyle(FinishStyle.FINISH_NONE);
                        Intent i = new Intent(context, OrderNewActivity.class);
                        pushActivity(i);
					}
				}else{
					toast("停车状态获取失败");
				}

			}

			@Override
			public void onFailure(String responseString) {
				// The failure text from the client is shown as is.
				toast(responseString);
			}
		},"http://203.0.113.10:7010/api/Transaction/Parking",new ResParkState(),params, context);
	}

	/**
	 * 双击退出应用
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed (true) and goes to the double-press exit. Other keys
		// keep the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleExit();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	private void handleExit() {
		// Constants.mExitTime keeps the last press. A first press at 10000 ms shows the hint; a
		// second at 11000 ms is 1000 ms later, within 1500, so the activity finishes.
		if ((System.currentTimeMillis() - Constants.mExitTime) > 1500) {
			toast("再按一次退出泊通停车");
			Constants.mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled screen leaves this one unchanged.
		if (resultCode==RESULT_OK){
			if(requestCode == REQUEST_CITY){
				cityname.setText(UserInfo.sharedUserInfo().usrcity);
			}else if(requestCode == Request_Login ){
				requestcarnoinfo(null, 2);
				// After login, polling starts at once (delay 0) and repeats every 20000 ms.
				if(timer == null){
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(CURRENT_ORDER);
						}
					}, 0, 20000);
				}

			}else if(requestCode ==Request_Logout){
				if(timer !=null){
					timer.cancel();
					timer = null;
				}
				orderinfo.setVisibility(View.GONE);
			}else if(requestCode ==CREATE_CAR){
				car.setImageResource(R.mipmap.icon_maincar);
				// The plate-creation screen is expected to return the new plate under the "carno"
				// extra.
				carno.setText(data.getStringExtra("carno"));
			}
		}
	}

	LoginProcessor mLoginListener = new LoginProcessor();

	/**
	 * Receives OkHttpClient's need-login callback while registered, from onResume until onDestroy.
	 */
	class LoginProcessor implements OkHttpClient.OnLoginListener {
		boolean hasShowLogin;
		public void onNeedLogin() {
			// Many requests can report a need to log in together. The flag opens a single
			// LoginActivity until the next onResume resets it.
			if (!hasShowLogin) {
				hasShowLogin = true;
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				MainActivity.this.startActivityForResult(intent, Request_Login);
				MainActivity.this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
			}
		}
		public void startListener() {
			OkHttpClient.setLoginListener(this);
			hasShowLogin = false;
		}
		public void stopListener() {
			OkHttpClient.setLoginListener(null);
		}
	}

}

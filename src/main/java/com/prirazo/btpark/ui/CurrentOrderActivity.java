/*
 * Shows the user's current parking orders for one plate number and lets the user pay, renew,
 * extend or report that the car has already left. onCreate reads the plate from the intent, binds
 * views, wires listeners in initViews and then loads the orders; a pull-down on the scroll view
 * reloads them. The response is kept in resCurOrder and fills two panels: inview for a berth order
 * (non-empty BargainOrderCode) and outview for a parking order (non-empty ParkOrderNo), or the
 * empty view when neither exists. The inpay button and the end-order request read resCurOrder, so
 * they depend on a prior successful load. A time chosen in the picker is sent to end the berth
 * order, and the server's reply is shown in a prompt dialog.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.CarnoInfo;
import com.prirazo.btpark.bean.ResCurOrder;
import com.prirazo.btpark.bean.ResLoadBase;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.BotongparkApplacation;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.widget.PayDialog;
import com.prirazo.btpark.ui.widget.PromatDialog;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.util.ImageUtility;
import com.prirazo.btpark.util.MathsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentOrderActivity extends BaseActivity {
	private Context context;
	@Bind(R.id.ic_common_back)
	ImageView back;
	@Bind(R.id.common_tiltle)
	TextView title;

	@Bind(R.id.common_backview)
	View backview;
	@Bind(R.id.currentorder_outview)
	View outview;
	@Bind(R.id.currentorder_inview)
	View inview;
	@Bind(R.id.currentorder_empty)
	View empty;

	@Bind(R.id.currentorder_parkname)
	TextView parkname;
	@Bind(R.id.currentorder_photorecord)
	TextView photorecord;
	@Bind(R.id.currentorder_carnum)
	TextView carnum;
	@Bind(R.id.currentorder_entertime)
	TextView entertime;
	@Bind(R.id.currentorder_parktimelong)
	TextView parktimelong;
	@Bind(R.id.currentorder_outprice)
	TextView outprice;
	@Bind(R.id.currentorder_outactprice)
	TextView outactprice;
	@Bind(R.id.currentorder_parkpay)
	Button parkpay;

	@Bind(R.id.currentorder_seatianaddress)
	TextView seatianaddress;
	@Bind(R.id.currentorder_berthcode)
	TextView berthcode;
	@Bind(R.id.currentorder_inentertime)
	TextView inentertime;
	@Bind(R.id.currentorder_buytime)
	TextView buytime;
	@Bind(R.id.currentorder_overtimestate)
	TextView overtimestate;
	@Bind(R.id.currentorder_price)
	TextView price;
	@Bind(R.id.currentorder_remaintime)
	TextView remaintime;
	@Bind(R.id.currentorder_remaintimetxt)
	TextView remaintimetxt;
	@Bind(R.id.currentorder_tousu)
	TextView tousu;
	@Bind(R.id.currentorder_inpay)
	Button inpay;
	@Bind(R.id.currentorder_nextpay)
	Button nextpay;
	@Bind(R.id.currentorder_scroll)
	PullToRefreshScrollView scrollView;
	/**
	 * Last successful list response; null until the first onSuccess, and dereferenced without a
	 * check by the inpay listener and requestFinishorder.
	 */
	private ResCurOrder resCurOrder;
	/**
	 * Plate read once from the intent; sent with every list request and shown in the outview
	 * panel.
	 */
	private String PlateNumber;
	/**
	 * Holds the parking order's ParkOrderNo, not Data.BargainOrderCode, and is what the parkpay
	 * button passes to PayModeActivity.
	 */
	private String BargainOrderCode;
	/**
	 * OrderAmount divided by 100, e.g. 1250 becomes 12.5; stays 0 until a response fills the
	 * outview panel.
	 */
	private double PayPrice;

	private TimePickerView pvTime;
	/**
	 * ButterKnife.bind must run before initViews, which uses the bound fields, and PlateNumber
	 * must be set before requestCurrentorder puts it into the request.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currentorder);
		context = this;
		setFinishStyle(FinishStyle.FINISH_POP);
		ButterKnife.bind(this);
	 PlateNumber = getIntent().getStringExtra("PlateNumber");
		initViews();
		// The first load passes the activity as context while a pull-down refresh passes null;
		// OkHttpClient.post receives it as its last argument.
		requestCurrentorder(context);
	}

	private void initViews() {
		title.setText("当前订单");
		ButtonUtility.setButtonFocusChanged(parkpay);
		ButtonUtility.setButtonFocusChanged(inpay);
		ButtonUtility.setButtonFocusChanged(nextpay);
//时间选择器
		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				requestFinishorder(context,CommonUtility.longDateToStr(date.getTime(), "yyyy-MM-dd HH:mm:ss"));

			}
		})
		.setType(new boolean[]{true, true, true, true, true, false})
		.setContentSize(16).setTitleSize(12).setTitleText("异常情况：车辆已离场，订单未结束\n"+"请选择离开时间").setTitleColor(Color.RED).build();
//停车缴费
	    parkpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both extras come from the last response that showed outview, so the button only
				// carries real values after such a load.
				Intent intent = new Intent(context, PayModeActivity.class);
				intent.putExtra("BargainOrderCode", BargainOrderCode);
				intent.putExtra("PayPrice", PayPrice);
				pushActivity(intent);
			}
		});
//续费
		inpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches away from the FINISH_POP style set in onCreate before this activity
				// closes itself below.
				setFinishStyle(FinishStyle.FINISH_NONE);
				// A positive RemainTime opens a renewal for the same berth and order; otherwise,
				// the overtime case where the button reads 补缴, it goes to PaymentActivity. Both
				// paths finish this activity.
				if (resCurOrder.Data.RemainTime>0) {
					Intent intent = new Intent(context, BerthPayActivity.class);
					intent.putExtra("type", BerthPayActivity.TYPE_RENEW);
					intent.putExtra("BerthCode",resCurOrder.Data.BerthCode);
					intent.putExtra("ordercode",resCurOrder.Data.BargainOrderCode);
					pushActivity(intent);
					finish();
				}else {
					Intent intent = new Intent(context, PaymentActivity.class);
					pushActivity(intent);
					finish();
				}
			}
		});
//延长
		nextpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isParkOrder is read from the shared user info at click time, not from this
				// screen's response.
				if (!UserInfo.sharedUserInfo().isParkOrder) {
					Intent intent = new Intent(context, BerthPayActivity.class);
					intent.putExtra("type", BerthPayActivity.TYPE_ADDTIME);
					pushActivity(intent);
				}else {
					Intent intent = new Intent(context, AddtimeSuccessActivity.class);
					pushActivity(intent);
				}
			}
		});
//投诉-->异常
		tousu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the picker to the current time on every opening so that an earlier
				// selection is not reused.
				pvTime.setDate(Calendar.getInstance());
				pvTime.show();
			}
		});

		backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		backview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch go on to the click listener, so the alpha
				// feedback on the back icon and finish() both happen.
				ImageUtility.setImageAlpha(back, event.getAction());
				return false;
			}
		});

		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				String lable = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lable);
				// Only pull-down reloads; pull-up is left empty.
				requestCurrentorder(null);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
	}

//订单详情-停车缴费/续费
	private PayDialog payDialog = null;
	/**
	 * Builds and shows the dialog only when none is open, so a second call while it is showing
	 * does nothing. Each of the three buttons and any key event just dismisses it and clears
	 * payDialog so the next call builds a fresh one.
	 */
	private void showpayDialog(String msg, final CarnoInfo carnoInfo){
		if (payDialog == null) {
			payDialog = new PayDialog(context);
			payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					payDialog.dismiss();
					payDialog = null;
					return false;
				}
			});
			payDialog.setCanceledOnTouchOutside(false);
			Window window = payDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			// Offsets the top-anchored window by a quarter of the screen height, e.g. 480 px on a
			// 1920 px screen.
			lp.y = BotongparkApplacation.getHEIGHT() / 4;
			window.setAttributes(lp);
			payDialog.show();

			TextView content = (TextView) payDialog.findViewById(R.id.dialog_pay_content);
			TextView sure_txt = (TextView) payDialog.findViewById(R.id.dialog_pay_sure_txt);
			TextView cancel = (TextView) payDialog.findViewById(R.id.dialog_pay_cancel_txt);

			View sure = payDialog.findViewById(R.id.dialog_pay_sure);
			View order = payDialog.findViewById(R.id.dialog_pay_order);
			View del = payDialog.findViewById(R.id.dialog_pay_del);

			content.setText(msg);
			sure_txt.setText("确   认");
			cancel.setText("取   消");

			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (payDialog!=null){
						payDialog.dismiss();
						payDialog = null;
					}
				}
			});

			order.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (payDialog!=null){
						payDialog.dismiss();
						payDialog = null;
					}
				}
			});

			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (payDialog!=null){
						payDialog.dismiss();
						payDialog = null;
					}
				}
			});
		}
	}
//    异常情况选择
	private PromatDialog promatDialog = null;
	/**
	 * Shows the server's message after an end-order request; when type is 1, either button also
	 * closes this activity.
	 */
	private void showpromatDialog(String msg, final int type){

		// The response can arrive after the activity has started finishing, and showing a dialog
		// on a finishing activity is avoided here.
		if (!isFinishing()){
			if (promatDialog == null) {
				promatDialog = new PromatDialog(context);
				promatDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Any key event, not only back, dismisses the dialog; returning false
						// leaves the event to normal handling.
						promatDialog.dismiss();
						promatDialog = null;
						return false;
					}
				});
				promatDialog.setCanceledOnTouchOutside(false);
				Window window = promatDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				lp.y = BotongparkApplacation.getHEIGHT() / 4;
				window.setAttributes(lp);
				promatDialog.show();

				TextView content = (TextView) promatDialog.findViewById(R.id.dialog_promat_content);
				View sure = promatDialog.findViewById(R.id.dialog_promat_sure);
				View del = promatDialog.findViewById(R.id.dialog_promat_del);

				content.setText(msg);

				sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (promatDialog!=null){
							promatDialog.dismiss();
							promatDialog = null;
						}
						if (type==1){
							finish();
						}

					}
				});

				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (promatDialog!=null){
							promatDialog.dismiss();
							promatDialog = null;
						}
						if (type==1){
							finish();
						}
					}
				});
			}
		}


	}
//获取当前订单

	private void  requestCurrentorder(Context context) {
		// A JSONException is only printed; the request is still sent with whatever fields were put
		// before it.
		JSONObject params = new JSONObject();
		try {
			params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
			params.put("pageSize", 5);
			params.put("CityCode", Constants.citycode);
			params.put("BargainOrderType","2");
			params.put("PlateNumber",PlateNumber);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClient.post(new OkHttpClient.OnApiResponse() {
			@Override
			public void onSuccess(Object response) {
				// Ends the refresh animation first, whatever RetCode turns out to be.
				scrollView.onRefreshComplete();
				resCurOrder = (ResCurOrder) response;
				if (resCurOrder.RetCode == 0) {
					// Shows the empty view only when BargainOrderCode is "" and ParkOrderNo is
					// null; if BargainOrderCode is "" and ParkOrderNo is "", both panels end up
					// hidden and the empty view is hidden too.
					if (resCurOrder.Data.BargainOrderCode.equals("")&&resCurOrder.Data.data.ParkOrderNo==null){
						empty.setVisibility(View.VISIBLE);
						inview.setVisibility(View.GONE);
						outview.setVisibility(View.GONE);
					}else {
						empty.setVisibility(View.GONE);
						if (resCurOrder.Data.BargainOrderCode.equals("")){
							inview.setVisibility(View.GONE);
						}else {
							inview.setVisibility(View.VISIBLE);
							seatianaddress.setText(resCurOrder.Data.SectionName);
							berthcode.setText(resCurOrder.Data.BerthCode);
							inentertime.setText(resCurOrder.Data.BerthStartParkingTime);
							buytime.setText(MathsUtil.formateTime(resCurOrder.Data.ApplyActualDuration));
							price.setText(MathsUtil.formatMoneyData(resCurOrder.Data.ApplyPrice)+"元");
							// A positive RemainTime means time is left: the button becomes 续费 and
							// the remaining time is shown after dividing RemainTime by 60.
							if (resCurOrder.Data.RemainTime>0){
								overtimestate.setText("未超时");
								nextpay.setVisibility(View.GONE);
								inpay.setText("续费");
								remaintime.setText(MathsUtil.formateTime(""+resCurOrder.Data.RemainTime / 60));
								remaintimetxt.setText("倒计时长：");
							}else {
								inpay.setVisibility(View.VISIBLE);
								nextpay.setVisibility(View.GONE);
								overtimestate.setText("已超时,您需要出场后补缴费用");
								inpay.setText("补缴");
								// RemainTime is negated so the overtime duration is passed to
								// formateTime as a positive value.
								remaintime.setText(MathsUtil.formateTime(-resCurOrder.Data.RemainTime / 60+""));
								remaintimetxt.setText("超时时长：");
							}
						}

						if (resCurOrder.Data.data.ParkOrderNo==null){
							outview.setVisibility(View.GONE);
						}else {
							if (resCurOrder.Data.data.ParkOrderNo.equals("")){
								outview.setVisibility(View.GONE);
							}else {
								// Records this plate as the selected car in the shared user info
								// whenever a parking order is shown.
								UserInfo.sharedUserInfo().selcarno = PlateNumber;
								outview.setVisibility(View.VISIBLE);
								BargainOrderCode = resCurOrder.Data.data.ParkOrderNo;
								// Charge and OrderAmount are both divided by 100 before
								// formatting, e.g. Charge 1500 and OrderAmount 1200 give "15.0"
								// and "12.0".
								PayPrice = resCurOrder.Data.data.OrderAmount/100.0;
								parkname.setText(resCurOrder.Data.data.ParkName);
								carnum.setText(PlateNumber);
								entertime.setText(resCurOrder.Data.data.StartTime);
								parktimelong.setText(MathsUtil.formateTime(resCurOrder.Data.data.ParkingTime + ""));
								outprice.setText(MathsUtil.formatMoneyData(resCurOrder.Data.data.Charge / 100.0+"")+ "元");
								outactprice.setText(MathsUtil.formatMoneyData(resCurOrder.Data.data.OrderAmount / 100d+"")+ "元");
								// A zero OrderAmount hides the pay button, so nothing can be paid
								// when nothing is owed.
								if (resCurOrder.Data.data.OrderAmount==0.0){
									parkpay.setVisibility(View.GONE);
								}else {
									parkpay.setVisibility(View.VISIBLE);
								}


							}
						}
					}

				} else if (resCurOrder.RetCode == 4) {
					empty.setVisibility(View.VISIBLE);
					inview.setVisibility(View.GONE);
					outview.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String responseString) {
				// On failure the empty view is shown, but inview and outview keep their previous
				// visibility.
				toast(responseString);
				empty.setVisibility(View.VISIBLE);
				scrollView.onRefreshComplete();
			}
		}, "http://203.0.113.10:7010/api/UserParkingPay/GetParkOrderList", new ResCurOrder(), params, context);

	}

	//结束订单

	private void  requestFinishorder(Context context, String memberberthendparkingtime) {
		JSONObject params = new JSONObject();
		try {
			params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
			// Ends the berth order from the last response (Data.BargainOrderCode), not the parking
			// order held in the BargainOrderCode field; comcontent is always sent empty.
			params.put("ordercode", resCurOrder.Data.BargainOrderCode);
			params.put("memberberthendparkingtime", memberberthendparkingtime);
			params.put("comcontent", "");
			params.put("citycode", Constants.citycode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClient.post(new OkHttpClient.OnApiResponse() {
			@Override
			public void onSuccess(Object response) {
				ResLoadBase resLoadBase = (ResLoadBase) response;
				// The status string is parsed with Integer.parseInt, which throws on a non-numeric
				// value; a status of 1 makes the dialog close this activity.
				showpromatDialog(resLoadBase.Data.msg,Integer.parseInt(resLoadBase.Data.status));
			}

			@Override
			public void onFailure(String responseString) {
				// On failure only a toast is shown, and the order list is not reloaded.
				toast(responseString);
			}
		}, "http://203.0.113.10:7010/api/Transaction/FinishOrder", new ResLoadBase(), params, context);
	}

}

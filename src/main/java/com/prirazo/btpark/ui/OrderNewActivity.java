/*
 * Shows the user's current parking order in two tabs, an on-road berth order and an off-road car
 * park order, and keeps the display up to date. onCreate picks the tab, and a PlateNumber extra
 * selects the car park tab. It then posts the matching request. Each successful response fills the
 * widgets, starts TimeService or TimeService2 with a seconds value, and creates one Timer that
 * sends REFRESH_ORDER to handler every 30 seconds; handler re-runs the request for whichever tab
 * ordertype names. Time values arrive as broadcasts, which TimerReceive passes to parsetime to
 * fill the hour, minute and second fields. onDestroy unregisters the receiver, stops both services
 * and cancels the timer.
 */
package com.prirazo.btpark.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResFinishOrder;
import com.prirazo.btpark.bean.ResLoadBase;
import com.prirazo.btpark.bean.ResLoadOrder;
import com.prirazo.btpark.bean.ResParkOrder;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.BotongparkApplacation;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.service.TimeService;
import com.prirazo.btpark.service.TimeService2;
import com.prirazo.btpark.ui.widget.PayDialog;
import com.prirazo.btpark.ui.widget.PromatDialog;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.util.ImageUtility;
import com.prirazo.btpark.util.MathsUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍：当前订单
 */
public class OrderNewActivity extends BaseActivity {
    @Bind(R.id.ordernew_back)
    ImageView back;
    @Bind(R.id.ordernew_backview)
    View backview;
    @Bind(R.id.ordernew_inorder)
    TextView inorder;//路内
    @Bind(R.id.ordernew_outorder)
    TextView outorder;//路外
    @Bind(R.id.ordernew_roadside)
    View roadside;
    @Bind(R.id.ordernew_park)
    View park;
    @Bind(R.id.ordernew_empty)
    View empty;

    //----------------路内---------------begin
    @Bind(R.id.ordernew_inorder_parkload)
    TextView inorder_parkload;//路段
    @Bind(R.id.ordernew_inorder_hour)
    TextView inorder_hour;//时
    @Bind(R.id.ordernew_inorder_min)
    TextView inorder_min;//分
    @Bind(R.id.ordernew_inorder_sec)
    TextView inorder_sec;//秒
    @Bind(R.id.ordernew_inorder_parkstate)
    TextView inorder_parkstate;//停车状态
    @Bind(R.id.ordernew_inorder_berthcode)
    TextView inorder_berthcode;//编号
    @Bind(R.id.ordernew_inorder_starttime)
    TextView inorder_starttime;//入场时间
    @Bind(R.id.ordernew_inorder_pricetype)
    TextView inorder_pricetype;//预付金额、订单金额
    @Bind(R.id.ordernew_inorder_price)
    TextView inorder_price;//金额
    @Bind(R.id.ordernew_inorder_afterview)
    View inorder_afterview;
    @Bind(R.id.ordernew_inorder_preview)
    View inorder_preview;
    @Bind(R.id.ordernew_inorder_prebtnview)
    View inorder_prebtnview;//预付款
    @Bind(R.id.ordernew_inorder_btnout)
    Button inorder_btnout;//车辆驶离
    @Bind(R.id.ordernew_inorder_remind)
    TextView inorder_remind;//温馨提示
    @Bind(R.id.ordernew_inorder_renew)
    Button inorder_renew;//续费
    @Bind(R.id.ordernew_inorder_addtime)
    Button inorder_addtime;//加时
    @Bind(R.id.ordernew_inorder_abnormal)
    View inorder_abnormal;//异常情况
    //----------------路内---------------end

    //----------------路外---------------begin
    @Bind(R.id.ordernew_outorder_parkname)
    TextView outorder_parkname;//停车场名称
    @Bind(R.id.ordernew_outorder_hour)
    TextView outorder_hour;//时
    @Bind(R.id.ordernew_outorder_min)
    TextView outorder_min;//分
    @Bind(R.id.ordernew_outorder_sec)
    TextView outorder_sec;//秒
    @Bind(R.id.ordernew_outorder_carno)
    TextView outorder_carno;//车牌号
    @Bind(R.id.ordernew_outorder_entertime)
    TextView outorder_entertime;//进场时间
    @Bind(R.id.ordernew_outorder_price)
    TextView outorder_price;//订单金额
    @Bind(R.id.ordernew_outorder_btnpay)
    Button outorder_btnpay;//去支付
    //----------------路外---------------end
    private int ordertype = ROAD;//1：路内，2：路外
    /**
     * Holds the last on-road response; it is null until the first one arrives. It is stored before
     * RetCode is checked, so it may hold a "no order" reply. The button listeners and both finish
     * requests read its Data, and requestFinishOrderBerthing edits its orderstatus in place.
     */
    private ResLoadOrder resLoadOrder;
    /**
     * Holds the last car park response; the pay button reads ParkOrderNo and OrderAmount from it.
     */
    private ResParkOrder resParkOrder;
    /**
     * Non-null only while a prompt dialog is open; showpromatDialog refuses to open a second one
     * while it is set.
     */
    private PromatDialog promatDialog = null;
    private TimerReceive timerReceive = null;
    /**
     * Holds the hh:mm:ss text that parsetime builds for the in-road order, which is passed to
     * AfterOrderpayActivity. It stays unset until a positive in-road value of type 2 has been
     * shown.
     */
    private String str_parktimelong;//停车时长
    /**
     * Tab codes stored in ordertype; handler compares against them to decide which request to
     * repeat.
     */
    private static final int ROAD = 1;
    private static final int PARK = 2;
    private static final int REFRESH_ORDER = 66;
    /**
     * The single repeating refresh timer; null means none is scheduled. The request callbacks
     * check it before creating a timer, and they cancel it when there is no order.
     */
    private Timer order_timer = null;
    /**
     * Non-null only while the end-order confirmation is open, which keeps the dialog to one
     * instance at a time.
     */
    private PayDialog payDialog = null;
    private TimePickerView pvTime;
    /**
     * Plate taken from the launching intent. When it is non-null, onCreate selects the car park
     * tab, and requestParkOrder sends it in place of the stored plate.
     */
    private String PlateNumber;
    /**
     * Server's RemainTime. It is sent to TimeService as "times" while the order runs, and shown
     * directly through parsetime as seconds once the order has ended.
     */
    private int RemainTime;
    /**
     * Server's ParkingTime multiplied by 60; for example, 45 becomes 2700 and is sent to
     * TimeService2 as "times".
     */
    private int ParkingTime;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currentorder_new);
        ButterKnife.bind(this);
        context = this;
        // The receiver is registered before any request is posted, so it is already listening when
        // the success callbacks start a service.
        timerReceive = new TimerReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zbtpark.parkingpay.times.acition");
        registerReceiver(timerReceive, intentFilter);
        // initViews runs before the tab choice so that the click listeners exist on both tabs
        // regardless of which one starts selected.
        PlateNumber = getIntent().getStringExtra("PlateNumber");
        initViews();
        // This branch applies the same styling as the outorder click handler, then loads the car
        // park order instead of the on-road one.
        if (PlateNumber != null) {
            ordertype = PARK;
            inorder.setBackgroundResource(R.drawable.left_transparent_shape);
            outorder.setBackgroundResource(R.drawable.right_white_shape);
            inorder.setTextColor(getResources().getColor(R.color.white));
            outorder.setTextColor(getResources().getColor(R.color.title_bg));
            roadside.setVisibility(View.GONE);
            requestParkOrder();
        } else {
            requestLoadOrder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerReceive != null) {
            unregisterReceiver(timerReceive);
        }
        // Both services are stopped whichever tab was used, and the timer is cancelled so it posts
        // no more refresh messages.
        stopService(new Intent(context, TimeService.class));
        stopService(new Intent(context, TimeService2.class));
        if (order_timer != null) {
            order_timer.cancel();
            order_timer = null;
        }
    }

    private void initViews() {
        ButtonUtility.setButtonFocusChanged(inorder_btnout);
        ButtonUtility.setButtonFocusChanged(outorder_btnpay);
        ButtonUtility.setButtonFocusChanged(inorder_renew);
        ButtonUtility.setButtonFocusChanged(inorder_addtime);
        // Switching to on-road hides only the car park view. roadside becomes visible again only
        // when the request returns RetCode 0. The timer keeps running, and because ordertype has
        // changed, the next tick refreshes the new tab.
        inorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ordertype = ROAD;
                inorder.setBackgroundResource(R.drawable.left_white_shape);
                outorder.setBackgroundResource(R.drawable.right_transparent_shape);
                inorder.setTextColor(getResources().getColor(R.color.title_bg));
                outorder.setTextColor(getResources().getColor(R.color.white));
                park.setVisibility(View.GONE);
                requestLoadOrder();
            }
        });
        outorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ordertype = PARK;
                inorder.setBackgroundResource(R.drawable.left_transparent_shape);
                outorder.setBackgroundResource(R.drawable.right_white_shape);
                inorder.setTextColor(getResources().getColor(R.color.white));
                outorder.setTextColor(getResources().getColor(R.color.title_bg));
                roadside.setVisibility(View.GONE);
                requestParkOrder();
            }
        });
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picker shows year through minute and hides seconds, through the six flags
                // given to setType. The chosen date is formatted as "yyyy-MM-dd HH:mm:ss" and sent
                // to requestFinishorder as the end time.
                requestFinishorder(context, CommonUtility.longDateToStr(date.getTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setContentSize(16).setTitleSize(12).setTitleText("异常情况：车辆已离场，订单未结束\n请选择离开时间").setTitleColor(0xffff0000).build();
        //续费
        inorder_renew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renewal sends the current berth code and order code to BerthPayActivity in renew
                // mode, then closes this screen.
                Intent i = new Intent(context, BerthPayActivity.class);
                i.putExtra("type", BerthPayActivity.TYPE_RENEW);
                i.putExtra("BerthCode", resLoadOrder.Data.BerthCode);
                i.putExtra("ordercode", resLoadOrder.Data.BargainOrderCode);
                pushActivity(i);
                finish();
            }
        });
        //加时
        inorder_addtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared isParkOrder flag chooses between BerthPayActivity in add-time mode
                // and AddtimeSuccessActivity.
                if (!UserInfo.sharedUserInfo().isParkOrder) {
                    Intent i = new Intent(context, BerthPayActivity.class);
                    i.putExtra("type", BerthPayActivity.TYPE_ADDTIME);
                    pushActivity(i);
                } else {
                    Intent i = new Intent(context, AddtimeSuccessActivity.class);
                    pushActivity(i);
                }
            }
        });
        //去支付
        outorder_btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//支付类型为2
                // OrderAmount is divided by 100.0 before it is sent, so an amount of 1250 reaches
                // PayModeActivity as 12.5. Type 2 marks this as a car park payment.
                Intent i = new Intent(context, PayModeActivity.class);
                i.putExtra("BargainOrderCode", resParkOrder.Data.ParkOrderNo);
                i.putExtra("PayPrice", resParkOrder.Data.OrderAmount / 100.0);
                i.putExtra("type", 2);
                pushActivity(i);
            }
        });
        //路内车辆驶离离场
        inorder_btnout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button serves two states. With orderstatus 1 it asks for confirmation
                // before ending the order; with 3 it opens the payment screen priced from
                // ActualPrice. Any other status does nothing.
                if (resLoadOrder.Data.orderstatus == 1) {//结束订单
                    showpayDialog("确定结束此次停车？");
                } else if (resLoadOrder.Data.orderstatus == 3) {//去支付界面
                    Intent i = new Intent(context, AfterOrderpayActivity.class);
                    i.putExtra("berthcode", resLoadOrder.Data.BerthCode);
                    i.putExtra("parktime", resLoadOrder.Data.BerthStartParkingTime);
                    i.putExtra("parktimelong", str_parktimelong);
                    i.putExtra("parkprice", "" + resLoadOrder.Data.ActualPrice);
                    i.putExtra("ordercode", resLoadOrder.Data.BargainOrderCode);
                    pushActivity(i);
                }
            }
        });
        //异常情况
        inorder_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is reset to the current time on each open, so it never shows the
                // previously chosen date.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
            }
        });

        // The back area, not the arrow image itself, receives the taps.
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Returns false so the touch is not consumed and the click listener above still fires;
        // only the arrow's alpha follows the touch action.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
    }

    /**
     * The dialog is built only when none is open. Every close path sets payDialog to null, so the
     * next call builds a fresh one. It sits at the top centre, pushed down by a quarter of
     * getHEIGHT(); for example, 1920 gives y = 480.
     */
    private void showpayDialog(String msg) {
        if (payDialog == null) {
            payDialog = new PayDialog(context);
            // Fires for any key event that reaches the dialog, back included. It closes the dialog
            // and drops the reference, and returns false so default key handling still runs.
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

            // Confirm closes the dialog first and then sends the end-order request; the other two
            // views only close the dialog.
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payDialog != null) {
                        payDialog.dismiss();
                        payDialog = null;
                    }
                    requestFinishOrderBerthing();
                }
            });
            order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payDialog != null) {
                        payDialog.dismiss();
                        payDialog = null;
                    }
                }
            });
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payDialog != null) {
                        payDialog.dismiss();
                        payDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Splits a second count into zero-padded parts. For example, 3725 gives hour 1, minute (3725 −
     * 3600) / 60 = 2 and second 5, shown as "01", "02", "05". Hours are not capped, so 360000
     * shows "100". Only type 2 (in-road fields) and type 4 (car park fields) change the display;
     * other types are ignored.
     */
    private void parsetime(int s, int type) {
        if (s > 0) {
            int hour = s / 3600;
            int minute = (s - hour * 3600) / 60;
            int sc = s - hour * 3600 - minute * 60;
            String h;
            if (hour > 9) {
                h = hour + "";
            } else {
                h = "0" + hour;
            }
            String m;
            if (minute > 9) {
                m = minute + "";
            } else {
                m = "0" + minute;
            }
            String sec;
            if (sc > 9) {
                sec = sc + "";
            } else {
                sec = "0" + sc;
            }
            if (type == 2) {//路内
                inorder_hour.setText(h);
                inorder_min.setText(m);
                inorder_sec.setText(sec);
                // Only the in-road path records the duration text, which is used when the user
                // moves on to payment.
                str_parktimelong = h + ":" + m + ":" + sec;
            } else if (type == 4) {//路外
                outorder_hour.setText(h);
                outorder_min.setText(m);
                outorder_sec.setText(sec);
            }
        } else {
            // A zero or negative count shows 00 in all three fields and leaves str_parktimelong
            // unchanged.
            if (type == 2) {
                inorder_hour.setText("00");
                inorder_min.setText("00");
                inorder_sec.setText("00");
            } else if (type == 4) {
                outorder_hour.setText("00");
                outorder_min.setText("00");
                outorder_sec.setText("00");
            }
        }
    }

    /**
     * Shows a one-button message unless the activity is finishing or a prompt is already open.
     * With type 1, both the confirm and the close view also finish the activity; other types only
     * close the dialog.
     */
    private void showpromatDialog(String msg, final int type) {
        if (!isFinishing() && promatDialog == null) {
            promatDialog = new PromatDialog(context);
            promatDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
                    if (promatDialog != null) {
                        promatDialog.dismiss();
                        promatDialog = null;
                    }
                    if (type == 1) {
                        finish();
                    }
                }
            });
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (promatDialog != null) {
                        promatDialog.dismiss();
                        promatDialog = null;
                    }
                    if (type == 1) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 接口名：获取路内所有订单
     */
    private void requestLoadOrder() {
        // Posts the access token and city code. A JSONException is only printed, and the request
        // is still sent. On RetCode 0 it fills the in-road view; on 4 it shows the empty view. Any
        // other RetCode changes nothing on screen and leaves the timer running.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("CityCode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.OnApiResponse callback = new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                resLoadOrder = (ResLoadOrder) response;
                if (resLoadOrder.RetCode == 0) {//success
                    roadside.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    inorder_parkload.setText(resLoadOrder.Data.SectionName);
                    RemainTime = resLoadOrder.Data.RemainTime;
                    // BargainOrderType 1 is a prepaid order showing ApplyPrice with the countdown
                    // panel. Type 2 is a pay-after order showing ActualPrice with the drive-away
                    // panel.
                    if (resLoadOrder.Data.BargainOrderType == 1) {//预付款订单
                        inorder_pricetype.setText("预买金额");
                        inorder_price.setText(resLoadOrder.Data.ApplyPrice + "元");
                        inorder_afterview.setVisibility(View.GONE);
                        inorder_preview.setVisibility(View.VISIBLE);
                        // A positive remaining time means the prepaid period is still running and
                        // shows white digits with the prepay buttons. Zero or less switches to the
                        // overtime colour and hides those buttons.
                        if (RemainTime > 0) {//正常停车中
                            inorder_parkstate.setText("停车倒计时");
                            inorder_prebtnview.setVisibility(View.VISIBLE);
                            inorder_hour.setTextColor(getResources().getColor(R.color.white));
                            inorder_min.setTextColor(getResources().getColor(R.color.white));
                            inorder_sec.setTextColor(getResources().getColor(R.color.white));
                        } else {//停车已超时
                            inorder_parkstate.setText("停车已超时");
                            inorder_prebtnview.setVisibility(View.GONE);
                            inorder_hour.setTextColor(getResources().getColor(R.color.overtime_text));
                            inorder_min.setTextColor(getResources().getColor(R.color.overtime_text));
                            inorder_sec.setTextColor(getResources().getColor(R.color.overtime_text));
                        }
                    } else if (resLoadOrder.Data.BargainOrderType == 2) {//非预付款订单
                        inorder_pricetype.setText("订单金额");
                        inorder_price.setText(resLoadOrder.Data.ActualPrice + "元");
                        inorder_afterview.setVisibility(View.VISIBLE);
                        inorder_preview.setVisibility(View.GONE);
                        // For pay-after orders, orderstatus 1 (parking) and 3 (ended, unpaid) set
                        // the button text that the btnout listener relies on.
                        if (resLoadOrder.Data.orderstatus == 1) {//正常停车中-车辆驶离
                            inorder_parkstate.setText("正在停车中");
                            inorder_btnout.setText("车辆驶离");
                            inorder_remind.setText("温馨提示：如需手动结束订单请点击车辆驶离，手动结束后请在15分钟内将车辆驶离泊位，如有疑问，请拨打0000-00000000");
                        } else if (resLoadOrder.Data.orderstatus == 3) {//停车已结束-去支付
                            inorder_parkstate.setText("停车已结束");
                            inorder_btnout.setText("去支付");
                            inorder_remind.setText("温馨提示：此次停车已结束，请尽快支付您的停车费用");
                        }
                    }
                    inorder_berthcode.setText(resLoadOrder.Data.BerthCode);
                    // Keeps the text after the first space, which is the time part of a date-time
                    // value.
                    inorder_starttime.setText(resLoadOrder.Data.BerthStartParkingTime.split(" ")[1]);
                    // While the order runs, TimeService is started with RemainTime and parktype 2
                    // for pay-after or 3 for prepaid. Each 30-second refresh sends a new start
                    // intent with the latest value.
                    if (resLoadOrder.Data.orderstatus == 1) {//正常停车中-车辆驶离
                        Intent intent = new Intent(context, TimeService.class);
                        intent.putExtra("service", 1);
                        intent.putExtra("times", RemainTime);
                        if (resLoadOrder.Data.BargainOrderType == 2) {
                            intent.putExtra("parktype", 2);
                        } else if (resLoadOrder.Data.BargainOrderType == 1) {
                            intent.putExtra("parktype", 3);
                        }
                        startService(intent);
                    } else if (resLoadOrder.Data.orderstatus == 3) {//停车已结束-去支付
                        // For an ended order, the service is stopped and RemainTime is shown once
                        // as a static duration.
                        Intent intent = new Intent(context, TimeService.class);
                        stopService(intent);
                        parsetime(RemainTime, 2);
                    }
                    //启动定时器，刷新订单
                    if (order_timer == null) {
                        // The timer is created only once; later refreshes find it set and skip
                        // this block. It first fires after 30 seconds and then every 30 seconds.
                        // Because TimerTask runs on the timer's own thread, it only posts a
                        // message to handler.
                        order_timer = new Timer();
                        order_timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(REFRESH_ORDER);
                            }
                        }, 30000, 30000);
                    }
                } else if (resLoadOrder.RetCode == 4) {//没订单
                    // With no order, the timer is cancelled, so automatic refreshing stops until a
                    // tab is tapped again.
                    roadside.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                    Intent i = new Intent(context, TimeService.class);
                    stopService(i);
                    if (order_timer != null) {
                        order_timer.cancel();
                        order_timer = null;
                    }
                }
            }

            // A failure shows the server message and resets the tab to the empty state, with the
            // service and timer stopped.
            @Override
            public void onFailure(String responseString) {
                toast(responseString);
                roadside.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                Intent i = new Intent(context, TimeService.class);
                stopService(i);
                if (order_timer != null) {
                    order_timer.cancel();
                    order_timer = null;
                }
            }
        };
        String URL = "http://203.0.113.10:7010/api/UserParkingPay/GetParkRPOrderList";
        OkHttpClient.post(callback, URL, new ResLoadOrder(), params, context);
    }

    /**
     * 接口名：获取路外停车订单
     */
    private void requestParkOrder() {
        // Sends the intent plate if one was given, otherwise the stored selcarno. On success it
        // saves the plate it used back into selcarno, so later car park requests default to it.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("CityCode", Constants.citycode);
            if (PlateNumber == null) {
                params.put("PlateNumber", UserInfo.sharedUserInfo().selcarno);
            } else {
                params.put("PlateNumber", PlateNumber);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.OnApiResponse callback = new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                resParkOrder = (ResParkOrder) response;
                if (resParkOrder.RetCode == 0) {//success
                    if (PlateNumber != null) {
                        UserInfo.sharedUserInfo().selcarno = PlateNumber;
                    } else {
                        UserInfo.sharedUserInfo().selcarno = resParkOrder.Data.CarNo;
                    }
                    park.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    outorder_parkname.setText(resParkOrder.Data.ParkName);
                    outorder_carno.setText(resParkOrder.Data.CarNo);
                    outorder_entertime.setText(resParkOrder.Data.StartTime.split(" ")[1]);
                    // The amount is divided by 100.0 before formatting; for example, 1250 becomes
                    // "12.5" before formatMoneyData.
                    outorder_price.setText(MathsUtil.formatMoneyData("" + resParkOrder.Data.OrderAmount / 100.0) + "元");
                    ParkingTime = resParkOrder.Data.ParkingTime * 60;
                    Intent intent = new Intent(context, TimeService2.class);
                    intent.putExtra("service", 1);
                    intent.putExtra("times", ParkingTime);
                    intent.putExtra("parktype", 4);
                    startService(intent);
                    //启动定时器，刷新订单
                    if (order_timer == null) {
                        // Shares the refresh timer with the on-road request; only one exists at a
                        // time, whichever tab created it.
                        order_timer = new Timer();
                        order_timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(REFRESH_ORDER);
                            }
                        }, 30000, 30000);
                    }
                } else if (resParkOrder.RetCode == 4) {//没订单
                    // RetCode 4 means no car park order: empty view, TimeService2 stopped and
                    // refreshing halted. Other non-zero codes change nothing.
                    park.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                    Intent i = new Intent(context, TimeService2.class);
                    stopService(i);
                    if (order_timer != null) {
                        order_timer.cancel();
                        order_timer = null;
                    }
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
                park.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                Intent i = new Intent(context, TimeService2.class);
                stopService(i);
                if (order_timer != null) {
                    order_timer.cancel();
                    order_timer = null;
                }
            }
        };
        String URL = "http://203.0.113.10:7010/api/UserParkingPay/GetParkSPOrderList";
        OkHttpClient.post(callback, URL, new ResParkOrder(), params, context);
    }

    /**
     * 接口名：离场后页面获取停车场结束接口
     */
    private void requestFinishorder(Context context, String memberberthendparkingtime) {
        // Reports the departure time chosen in the picker for the current on-road order, with an
        // empty comment. The response status is parsed as an int for showpromatDialog, so a
        // non-numeric status throws NumberFormatException, and status 1 closes this screen once
        // the prompt is dismissed.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("ordercode", resLoadOrder.Data.BargainOrderCode);
            params.put("memberberthendparkingtime", memberberthendparkingtime);
            params.put("comcontent", "");
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.OnApiResponse callback = new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResLoadBase resLoadBase = (ResLoadBase)response;
                showpromatDialog(resLoadBase.Data.msg, Integer.parseInt(resLoadBase.Data.status));
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        };
        String URL = "http://203.0.113.10:7010/api/Transaction/FinishOrder";
        OkHttpClient.post(callback, URL, new ResLoadBase(), params, context);
    }

    /**
     * 接口名：车辆驶离离场
     */
    private void requestFinishOrderBerthing() {
        // Ends the current on-road order now; endTime is the device clock in milliseconds, sent as
        // a string.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("BargainOrder", resLoadOrder.Data.BargainOrderCode);
            params.put("berthcode", resLoadOrder.Data.BerthCode);
            params.put("endTime", System.currentTimeMillis()+"");
            params.put("CityCode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.OnApiResponse callback = new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResFinishOrder resFinishOrder = (ResFinishOrder)response;
                // Only status "1" and "0" are handled; any other status leaves the screen
                // unchanged.
                if (resFinishOrder.Data.status.equals("1")) {
                    // Only the exact string "0.00" counts as free and closes the screen; any other
                    // text, such as "0", goes to payment.
                    if (resFinishOrder.Data.data.price.equals("0.00")) {//免费，直接提示结束订单
                        toast("订单已结束");
                        finish();
                    } else {//不免费，跳转支付
                        inorder_btnout.setText("去支付");
                        inorder_remind.setText("温馨提示：此次停车已结束，请尽快支付您的停车费用");
                        // The order is marked as ended locally, so the next tap on the button goes
                        // straight to payment without waiting for a refresh.
                        resLoadOrder.Data.orderstatus = 3;
                        Intent i = new Intent(context, AfterOrderpayActivity.class);
                        i.putExtra("berthcode", resLoadOrder.Data.BerthCode);
                        i.putExtra("parktime", resLoadOrder.Data.BerthStartParkingTime);
                        i.putExtra("parktimelong", str_parktimelong);
                        i.putExtra("parkprice", resFinishOrder.Data.data.price);
                        i.putExtra("ordercode", resLoadOrder.Data.BargainOrderCode);
                        pushActivity(i);
                    }
                } else if (resFinishOrder.Data.status.equals("0")) {
                    // Status "0" means the server refused to end the order; its message is shown,
                    // and nothing else changes.
                    toast(resFinishOrder.Data.msg);
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        };
        String URL = "http://203.0.113.10:7010/api/Transaction/FinishOrderBerthing";
        OkHttpClient.post(callback, URL, new ResFinishOrder(), params, context);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and the network
     * requests and widget updates it triggers start from the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Repeats the request for whichever tab is current when the message arrives, not the
            // tab that started the timer.
            if (msg.what == REFRESH_ORDER) {
                if (ordertype == ROAD) {
                    requestLoadOrder();
                } else if (ordertype == PARK) {
                    requestParkOrder();
                }
            }
        }
    };

    /**
     * Turns each time broadcast into the digit fields. A missing "seconds" extra defaults to 0 and
     * shows 00:00:00, and a missing "type" defaults to 2 (in-road).
     */
    class TimerReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("com.zbtpark.parkingpay.times.acition")) {
                    int s = intent.getIntExtra("seconds", 0);
                    int type = intent.getIntExtra("type", 2);
                    // A negative count is made positive before display, so -90 shows 00:01:30.
                    if (s < 0) {
                        s = s * -1;
                    }
                    parsetime(s, type);
                }
            }
        }

    }
}

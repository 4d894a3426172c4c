/*
 * Runs the screen where a user pays for time at a parking berth, in one of four modes taken from
 * the "type" intent extra: park now, buy next-day time, renew an existing order, or apply after
 * the fact. In the three paying modes, the user enters a 6-digit berth code and picks hours and
 * minutes on two wheels, which produce timeNum in minutes. Each valid change requests a price
 * quote into resParkPrice. The pay button compares that quote with the balance fetched in
 * onResume, then opens either a recharge prompt or a 6-digit password dialog, whose completion
 * sends the matching payment request. The after-apply mode instead checks the berth, shows its
 * rates and submits an application, followed by a three-second progress wait through the handler.
 * If the user has no payment password yet, a two-entry set-password dialog opens first.
 */
package com.prirazo.btpark.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResAccount;
import com.prirazo.btpark.bean.ResBase;
import com.prirazo.btpark.bean.ResBerthState;
import com.prirazo.btpark.bean.ResChargeTime;
import com.prirazo.btpark.bean.ResLoadBase;
import com.prirazo.btpark.bean.ResPark;
import com.prirazo.btpark.bean.ResParkPrice;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.BotongparkApplacation;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.widget.BothRemindDialog;
import com.prirazo.btpark.ui.widget.CommonWheelView;
import com.prirazo.btpark.ui.widget.GroupEditTextView;
import com.prirazo.btpark.ui.widget.ProgressDialogBar;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.util.ImageUtility;
import com.prirazo.btpark.util.MathsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 泊位缴费
 */
public class BerthPayActivity extends BaseActivity {
    /**
     * Fields below are filled by the view binder when ButterKnife.bind runs in onCreate, so they
     * are null before that call.
     */
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.berthpay_group_editText)
    GroupEditTextView groupEditTextView;
    @Bind(R.id.berthpay_group_editText_after)
    GroupEditTextView groupEditTextView_after;
    @Bind(R.id.berthpay_wheelhour)
    CommonWheelView hour_wheel;
    @Bind(R.id.berthpay_wheelminute)
    CommonWheelView minute_wheel;
    @Bind(R.id.berthpay_payment)
    TextView payment;
    @Bind(R.id.berthpay_rule)
    TextView rule;
    @Bind(R.id.berthpay_balance)
    TextView balance;
    @Bind(R.id.berthpay_sure)
    Button pay;
    @Bind(R.id.berthpay_after_sure)
    Button after_sure;
    @Bind(R.id.berthpay_buytimeview)
    View buytimeview;
    @Bind(R.id.berthpay_ordertime)
    TextView ordertime;
    @Bind(R.id.berthpay_preview)
    View preview;
    @Bind(R.id.berthpay_afterview)
    View afterview;
    @Bind(R.id.berthpay_berthinfo_empty)
    View berth_empty;
    @Bind(R.id.berthpay_berthinfo_info)
    View berth_info;

    @Bind(R.id.berthpay_berthtime_day)
    TextView berthtime_day;
    @Bind(R.id.berthpay_berthtime_night)
    TextView berthtime_night;
    @Bind(R.id.berthpay_rule_oneprice)
    TextView oneprice;
    @Bind(R.id.berthpay_rule_twoprice)
    TextView twoprice;
    @Bind(R.id.berthpay_rule_threeprice)
    TextView threeprice;
    @Bind(R.id.berthpay_timerange_one)
    TextView timerange_one;
    @Bind(R.id.berthpay_timerange_two)
    TextView timerange_two;

    /**
     * Kept so that at most one balance reminder is open. Each dismiss path nulls it so that the
     * next call builds a fresh dialog.
     */
    private BothRemindDialog bothRemindDialog;
    private ProgressDialogBar progressDialogBar;

    private Context context;
    private int type;
    /**
     * Latest berth code from the main entry box. It starts empty, so the length checks in the
     * wheel listeners fail until six digits are entered.
     */
    private String parkStr = "";
    /**
     * Berth code from the after-apply entry box, and the only code sent by requestParkLastApply.
     */
    private String parkStr_after;
    private static boolean isValidNumber = false;// 标记缴费页面输入车位车牌是否合法

    /**
     * First and second entries of a new payment password. An empty string marks an entry not yet
     * made, which drives the two-step flow in showsetpwddialog.
     */
    private String pwdStr1 = "";
    private String pwdStr2 = "";

    private List<String> hour_list = new ArrayList<>();
    /**
     * Chosen duration in minutes, recomputed by both wheel listeners as hour * 60 + min. It is
     * sent as "time" in the payment requests and compared against in the price callback.
     */
    private int timeNum = 0;
    private int hour = 0;
    private int min = 0;
    private List<String> minute_list = new ArrayList<>();
    /**
     * Last accepted price quote for the current timeNum. It is null until a quote arrives and
     * again after a failed one. The pay click and showpaypwdDialog read its price.
     */
    private ResParkPrice resParkPrice;
    AlertDialog paypwddDialog;
    AlertDialog setpaypwdDialog;
    /**
     * Balance from the last successful getbalance. It starts at 0, so before the first response
     * any positive price leads to the recharge prompt.
     */
    private double account = 0;

    public final static int TYPE_PARK = 1;// 泊位缴费进入
    public final static int TYPE_ADDTIME = 2;// 购买次日
    public final static int TYPE_RENEW = 3;// 续费
    public final static int TYPE_AFTER = 4;// 补办

    /**
     * Message code posted after a successful after-apply request. The handler reacts only to this
     * value.
     */
    public final static int DELAY = 5;
    private String ordercode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berthpay);
        context = BerthPayActivity.this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        // Missing extra falls back to TYPE_PARK.
        type = getIntent().getIntExtra("type", TYPE_PARK);
        ordercode = getIntent().getStringExtra("ordercode");
        initViews();
        // A PayPswState of 1 opens the set-password dialog. requestsetpaypwd sets it to 2 on
        // success, so the prompt does not reappear in later visits.
        if (UserInfo.sharedUserInfo().PayPswState == 1)
            showsetpwddialog();// 设置支付密码界面
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than once in onCreate means that returning from
        // RechargeMoneyActivity updates account before the next pay click.
        getbalance();
    }

    private void initViews() {
        ButtonUtility.setButtonFocusChanged(pay);
        ButtonUtility.setButtonFocusChanged(after_sure);
        rule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rule.getPaint().setAntiAlias(true);
        // In TYPE_RENEW the berth code comes filled from the "BerthCode" extra, so the wheels can
        // request prices without the user typing a code.
        if (type == TYPE_PARK) {
            title.setText("泊位号缴费");
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
        } else if (type == TYPE_RENEW) {
            title.setText("续费");
            // isValidNumber is static, so this value outlives this instance of the activity.
            isValidNumber = true;
            parkStr = getIntent().getStringExtra("BerthCode");
            groupEditTextView.setTextStr(parkStr);
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
        } else if (type == TYPE_ADDTIME) {
            title.setText("次日续时");
            rule.setVisibility(View.VISIBLE);
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
        } else if (type == TYPE_AFTER) {
            title.setText("泊位号申请");
            preview.setVisibility(View.GONE);
            afterview.setVisibility(View.VISIBLE);
        }
        balance.setText("账户余额：" + UserInfo.sharedUserInfo().balance + "元");
        // Both buttons start disabled and half transparent (alpha 125 of 255). pay is re-enabled
        // only by a wheel selection with a full code, and after_sure only by a status reply in
        // after mode.
        pay.setEnabled(false);
        pay.getBackground().setAlpha(125);
        after_sure.setEnabled(false);
        after_sure.getBackground().setAlpha(125);
        groupEditTextView.setinputtype(InputType.TYPE_CLASS_NUMBER);
        groupEditTextView.setheight(CommonUtility.dip2px(50));
        groupEditTextView.settextsize(25);
        // parkStr is updated on every change, so the wheel listeners always test the current code.
        // Only a full 6-digit code in TYPE_PARK triggers a berth status check. Any shorter code
        // disables pay at once.
        groupEditTextView.setOnInputFinishListener(new GroupEditTextView.OnInputFinishListener() {

            @Override
            public void onInputFinish(String str) {
                parkStr = str;
                if (parkStr.length() == 6) {
                    if (type == TYPE_PARK)
                        requestberthstatus(parkStr);
                } else {
                    pay.setEnabled(false);
                    pay.getBackground().setAlpha(125);
                }
            }
        });
        groupEditTextView_after.setinputtype(InputType.TYPE_CLASS_NUMBER);
        groupEditTextView_after.setheight(CommonUtility.dip2px(50));
        groupEditTextView_after.settextsize(25);
        // A code shorter than six digits also puts back the empty placeholder and hides rates
        // shown for an earlier code. Only TYPE_AFTER queries the status.
        groupEditTextView_after.setOnInputFinishListener(new GroupEditTextView.OnInputFinishListener() {

            @Override
            public void onInputFinish(String str) {
                parkStr_after = str;
                if (parkStr_after.length() == 6) {
                    if (type == TYPE_AFTER)
                        requestberthstatus(parkStr_after);
                } else {
                    after_sure.setEnabled(false);
                    after_sure.getBackground().setAlpha(125);
                    berth_empty.setVisibility(View.VISIBLE);
                    berth_info.setVisibility(View.GONE);
                }
            }
        });

        // Hours 00 through 12 with zero padding, 13 entries in all.
        for (int i = 0; i <= 12; i++) {
            if (i < 10) {
                hour_list.add("0" + i);
            } else {
                hour_list.add(i + "");
            }
        }
        // Minute entries depend on minUnit. With 30 the list is "00","30". With 0 or 60 it is only
        // "00", and that branch also keeps a step of 0 from looping forever. Any other unit steps
        // from 0 up to and including 60, e.g. 15 gives 00,15,30,45,60.
        if (UserInfo.sharedUserInfo().minUnit == 30) {
            for (int i = 0; i <= 30; i += 30) {
                if (i < 10) {
                    minute_list.add("0" + i);
                } else {
                    minute_list.add(i + "");
                }
            }
        } else if(UserInfo.sharedUserInfo().minUnit==0||UserInfo.sharedUserInfo().minUnit==60) {
            minute_list.add("00");
        }else{
            for (int i = 0; i <= 60; i +=UserInfo.sharedUserInfo().minUnit) {
                if (i < 10) {
                    minute_list.add("0" + i);
                } else {
                    minute_list.add(i + "");
                }
            }
        }
        hour_wheel.setOffset(1);
        hour_wheel.setItems(hour_list);
        // The hour and minute listeners run the same logic. A change to one must be copied to the
        // other.
        hour_wheel.setOnWheelViewListener(new CommonWheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                hour = Integer.parseInt(item);
                // Example: hour "02" and minute "30" give timeNum 150.
                timeNum = hour * 60 + min;
                // pay is enabled only when a nonzero duration and a full 6-digit code are both
                // present.
                if (timeNum > 0 && parkStr.length() == 6) {
                    pay.setEnabled(true);
                    pay.getBackground().setAlpha(255);
                } else {
                    pay.setEnabled(false);
                    pay.getBackground().setAlpha(125);
                }

                // In next-day mode the slot text is shown for any nonzero duration, even before a
                // code is entered.
                if (type == TYPE_ADDTIME) {
                    if (timeNum != 0) {
                        buytimeview.setVisibility(View.VISIBLE);
                        // Float division keeps half hours, e.g. 150 / 60 = 2.5.
                        ordertime.setText(showParkTime((float) timeNum / 60));
                    } else {
                        buytimeview.setVisibility(View.GONE);
                    }
                }
                // The request varies by mode: next-day sets the bespeak flag, renew passes the
                // order code, and park sends neither. TYPE_AFTER never asks for a price.
                if (timeNum > 0 && parkStr.length() == 6) {
                    if (type == TYPE_PARK) {
                        requestGetParkPrice(timeNum, parkStr, false, "");
                    } else if (type == TYPE_ADDTIME) {
                        requestGetParkPrice(timeNum, parkStr, true, "");
                    } else if (type == TYPE_RENEW) {
                        requestGetParkPrice(timeNum, parkStr, false, ordercode);
                    }
                } else {
                    // Only the label is reset here. resParkPrice keeps any earlier quote.
                    payment.setText("应付停车费：" + "0.00" + "元");
                }
            }
        });
        minute_wheel.setOffset(1);
        minute_wheel.setItems(minute_list);
        minute_wheel.setOnWheelViewListener(new CommonWheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                min = Integer.parseInt(item);
                timeNum = hour * 60 + min;
                if (timeNum > 0 && parkStr.length() == 6) {
                    pay.setEnabled(true);
                    pay.getBackground().setAlpha(255);
                } else {
                    pay.setEnabled(false);
                    pay.getBackground().setAlpha(125);
                }

                if (type == TYPE_ADDTIME) {
                    if (timeNum != 0) {
                        buytimeview.setVisibility(View.VISIBLE);
                        ordertime.setText(showParkTime((float) timeNum / 60));
                    } else {
                        buytimeview.setVisibility(View.GONE);
                    }
                }
                if (timeNum > 0 && parkStr.length() == 6) {
                    if (type == TYPE_PARK) {
                        requestGetParkPrice(timeNum, parkStr, false, "");
                    } else if (type == TYPE_ADDTIME) {
                        requestGetParkPrice(timeNum, parkStr, true, "");
                    } else if (type == TYPE_RENEW) {
                        requestGetParkPrice(timeNum, parkStr, false, ordercode);
                    }
                } else {
                    payment.setText("应付停车费：" + "0.00" + "元");
                }
            }
        });

        // A null quote means no price has been accepted yet, so the user is asked to pick a
        // duration. Otherwise the price is compared with account, the balance from the last
        // getbalance.
        pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (resParkPrice != null) {
                    if (resParkPrice.Data.data.price > account) {
                        showbothremindDialog("您的余额不足,是否立即充值", "立即充值", "以后再说");
                    } else {
                        showpaypwdDialog();// 输入密码界面
                    }
                } else {
                    toast("请选择购买时长");
                }

            }
        });
        // The rule link is made visible in initViews only for the next-day mode.
        rule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, NextpayRuleActivity.class);
                pushActivity(i);
            }
        });

        after_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestParkLastApply();
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Returning false leaves the event unconsumed, so the click listener above still closes
        // the screen after the icon's alpha feedback.
        backview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
    }

    /**
     * 显示停车时间规则.
     *
     * @param time 时长
     */
    private String showParkTime(float time) {
        // Builds the next-day slot text. The start is 7:30 today if the current time is before
        // 7:30, else 7:30 tomorrow. The end is 7.5 + time hours, capped at 18:00.
        Calendar calendar = Calendar.getInstance();
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        // The pattern ends with a space that separates the date from the day label.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
        String parkTime = "";
        if (mHour < 7 || (mHour == 7 && mMinute < 30)) {
            String date = formatter.format(new Date());
            parkTime = date + "(今日)" + "  7:30-";
        } else {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            parkTime = formatter.format(calendar.getTime()) + "(明日)" + "  7:30-";
        }
        float endTime = time + 7.5f;
        int hour = (int) endTime;
        // Examples: time 2.5 gives 10.0, shown as "10:00". Time 3 gives 10.5, shown as "10:30".
        // Time 12 gives 19.5, above 18, so "18:00". Any fractional part prints as ":30".
        if (endTime > 18) {
            hour = 18;
            parkTime += hour + ":00";
        } else if (endTime % 1 == 0) {
            parkTime += hour + ":00";
        } else {
            parkTime += hour + ":30";
        }
        return parkTime;
    }

    /**
     * 用户密码输入框.
     */
    private void showpaypwdDialog() {
        // show() comes before window.setContentView because AlertDialog installs its own content
        // when first shown, which would replace a layout set earlier.
        paypwddDialog = new AlertDialog.Builder(context).create();
        paypwddDialog.show();
        paypwddDialog.setCanceledOnTouchOutside(false);
        Window window = paypwddDialog.getWindow();
        window.setContentView(R.layout.dialog_paypwd);
        window.setWindowAnimations(R.style.PopupWindowTheme);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // Places the dialog one seventh of the screen height below the top, centred horizontally.
        lp.y = BotongparkApplacation.getHEIGHT() / 7;
        window.setAttributes(lp);
        // Clearing these window flags lets the password field take focus and bring up the soft
        // keyboard inside the dialog.
        paypwddDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        paypwddDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ImageView del = (ImageView) window
                .findViewById(R.id.dialog_paypwd_del);
        TextView content = (TextView) window
                .findViewById(R.id.dialog_paypwd_content);
        TextView price = (TextView) window
                .findViewById(R.id.dialog_paypwd_price);
        final GroupEditTextView pwd = (GroupEditTextView) window
                .findViewById(R.id.dialog_paypwd_group_editText);
        // Reads resParkPrice without a null check. The pay click opens this dialog only when a
        // quote exists.
        price.setText("￥"
                + MathsUtil.formatMoneyData(resParkPrice.Data.data.price + ""));
        // Focus and keyboard are requested 100 ms later, once the dialog window has had time to
        // attach.
        pwd.getEditView().postDelayed(new Runnable() {
            @Override
            public void run() {
                pwd.getEditView().setFocusable(true);
                pwd.getEditView().setFocusableInTouchMode(true);
                pwd.getEditView().requestFocus();

                InputMethodManager inputManager = (InputMethodManager) pwd
                        .getEditView().getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(pwd.getEditView(), 0);
            }
        }, 100);
        pwd.setinputtype(InputType.TYPE_NUMBER_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_NUMBER);
        pwd.setheight(CommonUtility.dip2px(36));
        pwd.settextsize(20);
        // Acts only on a full 6-digit entry. It hides the keyboard, closes the dialog, then sends
        // the request for the current mode. The raw digits are passed on, and each request method
        // hashes them.
        pwd.setOnInputFinishListener(new GroupEditTextView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String str) {
                if (str.length() == 6) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    if (paypwddDialog != null) {
                        paypwddDialog.dismiss();
                        paypwddDialog = null;
                    }
                    if (type == TYPE_PARK)
                        requestPark(parkStr, str);
                    else if (type == TYPE_ADDTIME)
                        requestParkOrder(parkStr, str);
                    else if (type == TYPE_RENEW) {
                        requestRenew(parkStr, str);
                    }

                }
            }
        });
        // Closes the dialog without sending anything. The user can reopen it from the pay button.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paypwddDialog != null) {
                    paypwddDialog.dismiss();
                    paypwddDialog = null;
                }
            }
        });

    }

    /**
     * 设置支付密码输入框.
     */
    private void showsetpwddialog() {
        pwdStr1 = "";//返回键关掉的上一个对话框可能留下第一次输入
        pwdStr2 = "";
        setpaypwdDialog = new AlertDialog.Builder(context).create();
        setpaypwdDialog.show();
        setpaypwdDialog.setCanceledOnTouchOutside(false);
        Window window = setpaypwdDialog.getWindow();
        window.setContentView(R.layout.dialog_setpaypwd);
        window.setWindowAnimations(R.style.PopupWindowTheme);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // Offset is one sixth of the screen height, slightly lower than the payment dialog.
        lp.y = BotongparkApplacation.getHEIGHT() / 6;
        window.setAttributes(lp);
        setpaypwdDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setpaypwdDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ImageView del = (ImageView) window
                .findViewById(R.id.dialog_setpaypwd_del);
        final TextView content = (TextView) window
                .findViewById(R.id.dialog_setpaypwd_content);
        final GroupEditTextView pwd = (GroupEditTextView) window
                .findViewById(R.id.dialog_setpaypwd_group_editText);
        pwd.getEditView().postDelayed(new Runnable() {
            @Override
            public void run() {
                pwd.getEditView().setFocusable(true);
                pwd.getEditView().setFocusableInTouchMode(true);
                pwd.getEditView().requestFocus();

                InputMethodManager inputManager = (InputMethodManager) pwd
                        .getEditView().getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(pwd.getEditView(), 0);
            }
        }, 100);
        pwd.setinputtype(InputType.TYPE_NUMBER_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_NUMBER);
        pwd.setheight(CommonUtility.dip2px(36));
        pwd.settextsize(20);
        // The first full entry is stored in pwdStr1 and the box is cleared for a repeat. The
        // second is stored in pwdStr2 and compared. A match sends the request and closes the
        // dialog. A mismatch clears both and starts over.
        pwd.setOnInputFinishListener(new GroupEditTextView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String str) {
                if (str.length() == 6) {
                    final String tmppwd = str;
                    if (pwdStr1.equals("")) {
                        pwdStr1 = tmppwd;
                        content.setText("请再次输入支付密码");
                        pwd.cleartextStr();
                    } else if (pwdStr2.equals("")) {
                        pwdStr2 = tmppwd;
                        if (pwdStr1.equals(pwdStr2)) {
                            // Must run before pwdStr2 is cleared below, because requestsetpaypwd
                            // reads pwdStr2 when building its parameters.
                            requestsetpaypwd();// 发送设置密码请求
                            setpaypwdDialog.dismiss();
                            setpaypwdDialog = null;
                            pwdStr1 = "";
                            pwdStr2 = "";
                        } else {
                            toast("两次输入的支付密码不同，请重新设置");
                            pwd.cleartextStr();
                            pwdStr1 = "";
                            pwdStr2 = "";
                            content.setText("请设置支付密码");
                        }
                    }
                }
            }
        });
        // Closing also resets both entries, so a later dialog starts at the first step.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setpaypwdDialog != null) {
                    setpaypwdDialog.dismiss();
                    setpaypwdDialog = null;
                }
                pwdStr1 = "";
                pwdStr2 = "";
            }
        });

    }

    /**
     * 余额不足提醒.
     *
     * @param content     提示内容
     * @param forgetText  立即充值
     * @param retryText   以后再说
     */
    private void showbothremindDialog(String content, String forgetText, String retryText) {
        // Does nothing while a reminder is already open. The text arguments only take effect when
        // a new dialog is built.
        if (bothRemindDialog == null) {
            bothRemindDialog = new BothRemindDialog(context);
            // Any key event closes and forgets the dialog. Returning false lets the key continue
            // its normal handling.
            bothRemindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    bothRemindDialog.dismiss();
                    bothRemindDialog = null;
                    return false;
                }
            });
            bothRemindDialog.setCanceledOnTouchOutside(false);
            Window window = bothRemindDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            lp.y = BotongparkApplacation.getHEIGHT() / 4;
            window.setAttributes(lp);
            bothRemindDialog.show();
            TextView tx_content = (TextView) bothRemindDialog.findViewById(R.id.dialog_bothremind_content);
            TextView tx_forget = (TextView) bothRemindDialog.findViewById(R.id.dialog_bothremind_forget);
            TextView tx_retry = (TextView) bothRemindDialog.findViewById(R.id.dialog_bothremind_retry);

            tx_content.setText(content);

            tx_forget.setText(forgetText);
            tx_retry.setText(retryText);
            tx_forget.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (bothRemindDialog != null) {
                        bothRemindDialog.dismiss();
                        bothRemindDialog = null;
                    }
                    // Opens the recharge screen. When the user returns, onResume refreshes the
                    // balance.
                    Intent i = new Intent(context, RechargeMoneyActivity.class);
                    pushActivity(i);
                }
            });
            tx_retry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (bothRemindDialog != null) {
                        bothRemindDialog.dismiss();
                        bothRemindDialog = null;
                    }
                }
            });
        }
    }


    /**
     * 设置支付密码.
     */
    private void requestsetpaypwd() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken",
                    UserInfo.sharedUserInfo().AccessToken);
            // Sends the MD5 of the confirmed entry rather than the digits themselves.
            params.put("PayPsw", CommonUtility.md5(pwdStr2));
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                toast("设置成功！");
                // Marks the password as set for the rest of the session, so onCreate will not
                // prompt again.
                UserInfo.sharedUserInfo().PayPswState = 2;

            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "http://203.0.113.1:7010/api/Users/SetPayPassword",
                new ResBase(), params, null);
    }

    /**
     * 泊位停车申请-停车.
     *
     * @param berthcode 泊位号
     * @param paypwd    支付密码
     */
    private void requestPark(String berthcode, String paypwd) {
        // Sends the berth code, the duration timeNum in minutes, the last quoted price and the
        // hashed password. PlateNumber falls back to an empty string when the user has none.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken",
                    UserInfo.sharedUserInfo().AccessToken);
            params.put("berthcode", berthcode);
            params.put("ApplyMethod", "1");
            if (UserInfo.sharedUserInfo().PlateNumber != null)
                params.put("PlateNumber", UserInfo.sharedUserInfo().PlateNumber);// 默认车牌号
            else
                params.put("PlateNumber", "");
            params.put("paypwd", CommonUtility.md5(paypwd));
            params.put("time", timeNum);
            params.put("PayPrice", resParkPrice.Data.data.price + "");
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
                              @Override
                              public void onSuccess(Object response) {
                                  ResPark res = (ResPark) response;
                                  // Status "0" means rejection, and its message is shown. Any
                                  // other status counts as success, which opens the success screen
                                  // with type 0 and closes this one.
                                  if (res.Data.status.equals("0")) {
                                      toast(res.Data.msg);
                                  } else {
                                      Intent i = new Intent(context, PaySuccessActivity.class);
                                      i.putExtra("money", res.Data.data.price);
                                      i.putExtra("timelong", timeNum);
                                      i.putExtra("type", 0);
                                      pushActivity(i);
                                      finish();
                                  }
                              }

                              @Override
                              public void onFailure(String responseString) {
                                  toast(responseString);
                              }
                          }, "http://203.0.113.1:7010/api/Transaction/ParkApply", new ResPark(), params,
                null);

    }

    /**
     * 续费操作.
     *
     * @param berthcode 泊位号
     * @param paypwd    支付密码
     */
    private void requestRenew(String berthcode, String paypwd) {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken",
                    UserInfo.sharedUserInfo().AccessToken);
            params.put("berthcode", berthcode);
            params.put("paypwd", CommonUtility.md5(paypwd));
            params.put("time", timeNum);
            // The order code comes from the "ordercode" intent extra read in onCreate.
            params.put("ordercode", ordercode);
            params.put("citycode", Constants.citycode);
            params.put("PayPrice", resParkPrice.Data.data.price + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
                              @Override
                              public void onSuccess(Object response) {
                                  ResPark res = (ResPark) response;
                                  if (res.Data.status.equals("0")) {
                                      toast(res.Data.msg);
                                  } else {
                                      Intent i = new Intent(context, PaySuccessActivity.class);
                                      i.putExtra("money", res.Data.data.price);
                                      i.putExtra("timelong", timeNum);
                                      i.putExtra("type", 0);
                                      pushActivity(i);
                                      finish();
                                  }
                              }

                              @Override
                              public void onFailure(String responseString) {
                                  toast(responseString);
                              }
                          }, "http://203.0.113.1:7010/api/Transaction/RenewApply", new ResPark(), params,
                null);
    }

    /**
     * 预约停车.
     *
     * @param berthcode 目标泊位号
     * @param paypwd    支付密码
     */
    private void requestParkOrder(String berthcode, String paypwd) {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken",
                    UserInfo.sharedUserInfo().AccessToken);
            params.put("berthcode", berthcode);
            params.put("paypwd", CommonUtility.md5(paypwd));
            params.put("time", timeNum);
            params.put("PayPrice", resParkPrice.Data.data.price + "");
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
                              @Override
                              public void onSuccess(Object response) {
                                  ResPark res = (ResPark) response;
                                  if (res.Data.status.equals("0")) {
                                      toast(res.Data.msg);
                                  } else {
                                      // Replaces the pop finish style set in onCreate before
                                      // finishing, and records on the shared user info that a
                                      // booking now exists.
                                      setFinishStyle(FinishStyle.FINISH_NONE);
                                      Intent i = new Intent(context, AddtimeSuccessActivity.class);
                                      UserInfo.sharedUserInfo().isParkOrder = true;
                                      pushActivity(i);
                                      finish();
                                  }
                              }

                              @Override
                              public void onFailure(String responseString) {
                                  toast(responseString);
                              }
                          }, "http://203.0.113.1:7010/api/Transaction/BespeakApply", new ResPark(), params, null);
    }

    /**
     * 查看泊位状态.
     *
     * @param berthcode 泊位号
     */
    private void requestberthstatus(String berthcode) {
        // On any reply the soft keyboard is hidden. Status "0" shows the server message. Status
        // "1" fills the rate table only in after-apply mode and enables its confirm button. Other
        // status values change nothing.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken",
                    UserInfo.sharedUserInfo().AccessToken);
            params.put("berthcode", berthcode);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
                              @Override
                              public void onSuccess(Object response) {
                                  ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                          .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                  ResBerthState res = (ResBerthState) response;
                                  if (res.Data.status.equals("0")) {
                                      toast(res.Data.msg);
                                  } else if (res.Data.status.equals("1")) {
                                      if (type == TYPE_AFTER) {
                                          after_sure.setEnabled(true);
                                          after_sure.getBackground().setAlpha(255);
                                          berth_empty.setVisibility(View.GONE);
                                          berth_info.setVisibility(View.VISIBLE);
                                          berthtime_day
                                                  .setText(res.Data.data.dayStartTime);
                                          berthtime_night
                                                  .setText(res.Data.data.dayEndTime);
                                          // The first tier is always shown as free, lasting
                                          // freeDuration minutes. The second and third tiers come
                                          // from the server's rates.
                                          oneprice.setText("0元");
                                          timerange_one
                                                  .setText(res.Data.data.freeDuration + "分钟");
                                          twoprice
                                                  .setText(res.Data.data.firstRatePrice
                                                          + "元");
                                          timerange_two
                                                  .setText(res.Data.data.fisrtRateUnit + "分钟");
                                          threeprice
                                                  .setText(res.Data.data.secondRatePrice
                                                          + "元" + "/"
                                                          + res.Data.data.secondRateUnit + "分"
                                                  );
                                      }
                                  }

                              }

                              @Override
                              public void onFailure(String responseString) {
                                  toast(responseString);
                              }
                          }, "http://203.0.113.1:7010/api/Transaction/BerthStatus",
                new ResBerthState(), params, null);
    }

    /**
     * 获取预支付停车费用.
     *
     * @param parktimes 停车时长
     * @param berthcode 泊位号
     * @param isbespeak 是否预约停车
     * @param ordercode 订单编号,续费需要
     */
    private void requestGetParkPrice(int parktimes, String berthcode, Boolean isbespeak, String ordercode) {
        // isbespeak adds the "stype" marker. "ordercode" is always sent, as an empty string
        // outside renew mode.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken",
                    UserInfo.sharedUserInfo().AccessToken);
            if (isbespeak)
                params.put("stype", "bespeak");
            params.put("ordercode", ordercode);
            params.put("parktimes", parktimes);
            params.put("berthcode", berthcode);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {

            @Override
            public void onSuccess(Object response) {
                if (parktimes != timeNum) {//已另选时长，丢弃旧时长的价格
                    return;
                }
                // Only a quote for the duration still selected is kept. It is shown formatted as
                // money, compared with account on pay, and sent as PayPrice in the payment
                // requests.
                resParkPrice = (ResParkPrice) response;
                payment.setText("应付停车费："
                        + MathsUtil.formatMoneyData(resParkPrice.Data.data.price
                        + "") + "元");
            }

            @Override
            public void onFailure(String responseString) {
                // Clearing the quote makes the next pay click ask for a duration instead of
                // charging an outdated price.
                resParkPrice = null;
                payment.setText("应付停车费：" + "0.00" + "元");
            }
        }, "http://203.0.113.1:7010/api/Transaction/GetParkPrice",
                new ResParkPrice(), params, null);

    }

    /**
     * 查询用户账户余额.
     */
    private void getbalance() {
        // On success both the shared user info balance and the local account are updated, and the
        // label is shown formatted. A failure leaves both values unchanged with no message.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken",
                    UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
                              @Override
                              public void onSuccess(Object response) {
                                  ResAccount resAccount = (ResAccount) response;
                                  UserInfo.sharedUserInfo().balance = resAccount.Data.Amount;
                                  account = resAccount.Data.Amount;
                                  balance.setText("账户余额：" + MathsUtil.formatMoneyData(account + "") + "元");
                              }

                              @Override
                              public void onFailure(String responseString) {
                              }
                          }, "http://203.0.113.1:7010/api/Accounts/Amount", new ResAccount(), params,
                null);
    }

    /**
     * 补办.
     */
    private void requestParkLastApply() {
        // Sends parkStr_after, the code from the after-apply box, not parkStr.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken",
                    UserInfo.sharedUserInfo().AccessToken);
            params.put("berthcode", parkStr_after);
            params.put("CityCode", Constants.citycode);
            params.put("ApplyMethod", "1");
            if (UserInfo.sharedUserInfo().PlateNumber != null)
                params.put("PlateNumber", UserInfo.sharedUserInfo().PlateNumber);// 默认车牌号
            else
                params.put("PlateNumber", "");
            params.put("PlateName", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
                              @Override
                              public void onSuccess(Object response) {
                                  ResLoadBase res = (ResLoadBase) response;
                                  if (res.Data.status.equals("0")) {
                                      toast(res.Data.msg);
                                  } else {
                                      // On success a progress dialog is shown, and after 3000 ms a
                                      // DELAY message makes the handler close it and open the
                                      // success screen with type 3.
                                      showprogress(context);
                                      handler.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              handler.sendEmptyMessage(DELAY);
                                          }
                                      }, 3000);
                                  }


                              }

                              @Override
                              public void onFailure(String responseString) {
                                  toast(responseString);
                              }
                          }, "http://203.0.113.1:7010/api/Transaction/ParkLastApply", new ResLoadBase(),
                params, null);
    }

    /**
     * 查看缴费规则.
     *
     * @param berthdate 缴费日期
     */
    private void requestParkingChargeTime(String berthdate) {
        // Sends the current main berth code and the given date. A successful reply is not used,
        // and only failures are shown.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken",
                    UserInfo.sharedUserInfo().AccessToken);
            params.put("berthcode", parkStr);
            params.put("CityCode", Constants.citycode);
            params.put("berthdate", berthdate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
                              @Override
                              public void onSuccess(Object response) {

                              }

                              @Override
                              public void onFailure(String responseString) {
                                  toast(responseString);
                              }
                          }, "http://203.0.113.1:7010/api/Transaction/GetParkingChargeTime",
                new ResChargeTime(), params, null);
    }


    /**
     * Built with the no-argument constructor during activity construction, so it runs on the main
     * thread's looper and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DELAY) {
                dismissprogress();
                Intent i = new Intent(context, PaySuccessActivity.class);
                i.putExtra("type", 3);
                pushActivity(i);
                finish();
            }
        }
    };

    /**
     * Replaces any earlier progress dialog reference with a new one before showing it.
     */
    public void showprogress(Context context) {
        progressDialogBar = ProgressDialogBar.createDialog(context);
        progressDialogBar.show();
    }

    //关闭进度条
    public void dismissprogress() {
        // The field is cleared even when no dialog existed, so repeated calls do nothing extra.
        if (progressDialogBar != null)
            progressDialogBar.dismiss();
        progressDialogBar = null;
    }
}

/*
 * Shows a reservation made for the next day and lets the user cancel it. On creation the activity
 * binds its views, then posts the access token and city code to the reservation endpoint.
 * initViewData then fills the location, the duration, the 7:30-based time window from showParkTime
 * and the price. The cancel button opens a confirm dialog, and its confirm button calls
 * cancelParkOrder, which on success clears the user's park-order flag and returns to MainActivity.
 * The back area and the Back key also return to MainActivity through dismissToActivity.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResOrderInfo;
import com.prirazo.btpark.bean.ResRquestBase;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.BotongparkApplacation;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.widget.BothRemindDialog;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.DateDeserializer;
import com.prirazo.btpark.util.ImageUtility;
import com.prirazo.btpark.util.MathsUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddtimeSuccessActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;

    @Bind(R.id.addtime_success_parkname)
    TextView parkname;
    @Bind(R.id.addtime_success_duration)
    TextView duration;
    @Bind(R.id.addtime_success_timelong)
    TextView timelong;
    @Bind(R.id.addtime_success_price)
    TextView price;
    @Bind(R.id.addtime_success_rmb)
    TextView rmb;


    @Bind(R.id.addtime_success_cancel)
    Button cancel;
    private Context context;
    /**
     * Null means no dialog is showing; showbothremindDialog builds one only when this is null, and
     * each path that dismisses it sets the field back to null.
     */
    private BothRemindDialog bothRemindDialog = null;

    /**
     * Holds the parsed PayPrice, which is then formatted for display.
     */
    private double pay = 0.00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtime_success);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        initViews();
        // The request goes out after binding, so its callback can safely write to the views.
        requestOrderDetails();
    }

    private void initViews() {
        title.setText("次日续时");

        ButtonUtility.setButtonFocusChanged(cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first label goes on the button that cancels the reservation, and the second
                // on the button that only closes the dialog.
                showbothremindDialog("确定取消本次预约吗?", "确定", "取消");
            }
        });

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, MainActivity.class);
                dismissToActivity(i);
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

    private void initViewData(ResOrderInfo info){
        // info.Data.data has to be non-null; the three parts are joined with " - ".
        parkname.setText(info.Data.data.AreaName + " - " + info.Data.data.SectionName + " - " + info.Data.data.BerthCode);

        int timelong_hour, timelong_minute;
        // This stays 0 when ApplyDuration is null or is 0, so the end time then shows as 7:30.
        float timelong_text = 0.0f;
        if (info.Data.data.ApplyDuration != null) {
            // ApplyDuration is taken as a count of minutes; a value that is not numeric throws
            // NumberFormatException.
            int timelong = Integer.parseInt(info.Data.data.ApplyDuration);
            timelong_hour = timelong / 60;
            timelong_minute = timelong % 60;
            // Any leftover minutes count as a half hour: 90 gives 1 h 30 min and 1.5, and 75 gives
            // 1 h 15 min and also 1.5.
            if (timelong_hour > 0 && timelong_minute > 0) {
                timelong_text = timelong_hour + 0.5f;
                this.timelong.setText(timelong_hour + "小时" + timelong_minute + "分钟");
            } else if (timelong_hour == 0 && timelong_minute > 0) {
                timelong_text = 0.5f;
                this.timelong.setText(timelong_minute + "分钟");
            } else if (timelong_minute == 0 && timelong_hour > 0) {
                timelong_text = timelong_hour;
                this.timelong.setText(timelong_hour + "小时");
            }
        }

        String date = showParkTime(info.Data.data.ApplyTime,timelong_text);
        duration.setText(date);

        // parseDouble throws on a null or non-numeric PayPrice.
        pay = Double.parseDouble(info.Data.data.PayPrice);
        rmb.setText("￥");
        price.setText(MathsUtil.formatMoneyData("" + pay));
    }

    private String showParkTime(String date, float hours) {
        Date startdate = DateDeserializer.StrToDate(date);
        Date currentDate = new Date(System.currentTimeMillis());
        String text = "";
        // Date.getDay returns the day of the week, so this compares weekdays, not whole dates. The
        // first 10 characters of the string are used as the date, so the string must have at least
        // 10.
        if (startdate.getDay() == currentDate.getDay()) {
            text = date.substring(0, 10) + "(今日)  7:30-";
        } else {
            text = date.substring(0, 10) + "(明日)  7:30-";
        }

        // Parking starts at 7:30; the end time is shown in half-hour steps
        int pretime = (int) (7.5f + hours);

        // With hours 1.5, 7.5+1.5 = 9.0 has no fraction and gives "9:00"; with hours 2, 9.5
        // truncates to 9 and gives "9:30".
        if ((7.5f + hours) % 1.0f == 0) {
            text += pretime + ":00";
        } else {
            text += pretime + ":30";
        }


        return text;

    }

    private void showbothremindDialog(String content, String forgetText, String retryText) {
        // The dialog is built only when none exists, so repeated taps do not stack dialogs.
        if (bothRemindDialog == null) {
            bothRemindDialog = new BothRemindDialog(context);
            // Any key event, Back included, dismisses the dialog and clears the field. Returning
            // false also lets the default key handling run.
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
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // Anchors the dialog at the top, pushed down by a quarter of the screen height.
            lp.y = BotongparkApplacation.getHEIGHT() / 4;
            window.setAttributes(lp);
            bothRemindDialog.show();
            // Views are looked up after show(), when the dialog's content has been created.
            TextView tx_content = (TextView) bothRemindDialog
                    .findViewById(R.id.dialog_bothremind_content);
            TextView forget = (TextView) bothRemindDialog
                    .findViewById(R.id.dialog_bothremind_forget);
            TextView retry = (TextView) bothRemindDialog
                    .findViewById(R.id.dialog_bothremind_retry);

            tx_content.setText(content);
            forget.setText(forgetText);
            retry.setText(retryText);

            forget.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The null check covers the case where the key listener has already dismissed
                    // and cleared the dialog.
                    if (bothRemindDialog != null) {
                        bothRemindDialog.dismiss();
                        bothRemindDialog = null;
                    }

                    // The cancel request is sent even when the dialog was already cleared.
                    cancelParkOrder();
                }
            });
            retry.setOnClickListener(new View.OnClickListener() {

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

    private void requestOrderDetails() {
        JSONObject params = new JSONObject();
        try {
            // If put throws, the stack trace is printed and the request is still sent with
            // whatever params were added.
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResOrderInfo res = (ResOrderInfo) response;
                // A status of "0" is shown as an error toast; any other status is treated as
                // success and fills the views.
                if (res.Data.status.equals("0")) {
                    toast(res.Data.msg);
                } else {
                    initViewData(res);
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "http://203.0.113.1:7010/api/Transaction/GetUserBespeak", new ResOrderInfo(), params, context);

    }

    private void cancelParkOrder() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRquestBase res = (ResRquestBase) response;
                // Only status "1" clears isParkOrder and returns to MainActivity; any other status
                // changes nothing and shows no message.
                if (res.Data.status.equals("1")) {
                    toast(res.Data.msg);
                    UserInfo.sharedUserInfo().isParkOrder = false;

                    Intent i = new Intent(context, MainActivity.class);
                    dismissToActivity(i);
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "http://203.0.113.1:7010/api/Transaction/BespeakCancel", new ResRquestBase(), params, context);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the default finish never runs and the user always lands on
        // MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(context, MainActivity.class);
            dismissToActivity(i);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}

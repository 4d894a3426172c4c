/*
 * Resets either the login or the payment password using an SMS verification code, chosen by the
 * int "type" extra: 1 means login, any other value gets the pay title and SMS type. get_vaild_code
 * checks the phone number, requests a code and disables its button, and on success starts a
 * one-second Timer whose ticks post to handler, which draws the countdown on the button and
 * re-enables it at zero. found_code validates phone, code and new password in that order, then
 * calls requestresetpwd for type 1 or requestresetpaypwd for type 2. Both send the password
 * through CommonUtility.md5 and on success pop back to MainActivity; the login reset also clears
 * UserInfo.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResBase;
import com.prirazo.btpark.bean.ResSmsCode;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.util.ImageUtility;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.forgetpwd_phonenum)
    EditText phonenum;
    @Bind(R.id.forgetpwd_verification)
    EditText verifycode;
    @Bind(R.id.forgetpwd_code)
    EditText code;
    @Bind(R.id.forgetpwd_get_verification)
    Button getverfycode;
    @Bind(R.id.forgetpwd_sure)
    Button sure;

    private Context context;
    private int type;//请求类型，1为登录找回密码;2为支付找回密码
    /**
     * Form values read by get_vaild_code and found_code and reused by the two reset requests;
     * AuthCode takes the code field from the SMS response.
     */
    private String str_num, str_code, str_vaild_code, AuthCode;

    /*验证码*/
    public final int TIMETASK = 0;
    /**
     * Message codes the timer thread sends to handler: TIMETASK redraws the countdown, TIMEOVER
     * ends it.
     */
    public final int TIMEOVER = 1;
    /**
     * Seconds left; reset to 60 on each successful code request and decremented by the timer
     * thread after each TIMETASK message.
     */
    private int time = 60;
    private Timer timer = null;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there, which lets the timer thread change the button only through messages.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMETASK:
                    // The button stays disabled during the countdown; only TIMEOVER or a failed
                    // request enables it again.
                    getverfycode.setText("重新发送(" + Integer.toString(time) + ")");// 通过handler更新UI上的组件状态
                    getverfycode.setBackgroundColor(getResources().getColor(R.color.message));
                    break;
                case TIMEOVER:
                    getverfycode.setEnabled(true);
                    getverfycode.setText("重新获取");
                    getverfycode.setBackgroundResource(R.drawable.login_btn_shape);
                    // Cancelling here stops the timer, which would otherwise send TIMEOVER every
                    // second once time reaches zero.
                    timer.cancel();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so no messages reach handler after the activity is gone; timer stays
        // null until the first successful code request.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_forgetpwd);
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        // A missing extra gives 0, which shows the pay title and requests a pay code, but
        // found_code then sends no reset request.
        type = getIntent().getIntExtra("type", 0);
        initViews();
    }

    private void initViews() {
        if (type == 1) {
            title.setText("找回登录密码");
        } else {
            title.setText("找回支付密码");
        }
        ButtonUtility.setButtonFocusChanged(sure);
        ButtonUtility.setButtonFocusChanged(getverfycode);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false keeps the touch unconsumed so the click listener above still
                // runs.
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
    }

    @OnClick({R.id.forgetpwd_get_verification, R.id.forgetpwd_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgetpwd_get_verification:
                get_vaild_code();
                break;
            case R.id.forgetpwd_sure:
                found_code();
                break;
        }
    }

    /*
    获取验证码
     */
    private void get_vaild_code() {
        str_num = phonenum.getText().toString().trim();
        // Only the length is checked: exactly 11 trimmed characters, so e.g. 10 digits show the
        // error and send nothing.
        if (str_num.length() != 11) {
            // The error text is wrapped in a black font tag so it renders black in the field's
            // error popup.
            Spanned error = Html.fromHtml("<font color='black'>请输入正确的手机号!</font>");
            phonenum.setError(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobilePhone", str_num);
            if (type == 1) {//找回登录密码
                jsonObject.put("msgtype", "Find_LoginPWD");
            } else {//找回支付密码
                jsonObject.put("msgtype", "Find_PayPWD");
            }
            jsonObject.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Each success restarts at 60 seconds with a new Timer that fires at once and then
                // every 1000 ms: ticks at 0 through 59 s send TIMETASK and the tick at 60 s sends
                // TIMEOVER.
                time = 60;
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (time > 0) {
                            handler.sendEmptyMessage(TIMETASK);
                            time--;
                        } else if (time == 0) {
                            handler.sendEmptyMessage(TIMEOVER);
                        }
                    }
                }, 0, 1000);//启动定时器
                ResSmsCode res = (ResSmsCode) response;
                AuthCode = res.Data.AuthCode;
                toast("验证码已发送，请注意查收");
            }

            @Override
            public void onFailure(String responseString) {
                // Re-enables the button disabled after the post so the user can ask again.
                getverfycode.setEnabled(true);
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/Users/Smscode", new ResSmsCode(), jsonObject, context);
        // Runs right after post returns; the button then stays disabled until a failure or the end
        // of the countdown enables it.
        getverfycode.setEnabled(false);

    }

    /*
    找回
     */
    private void found_code() {
        str_num = phonenum.getText().toString().trim();
        str_code = code.getText().toString().trim();
        str_vaild_code = verifycode.getText().toString().trim();
        // Checks stop at the first failure and mark only that field: phone length 11, a non-empty
        // code, then a password of 6 to 16 characters, so a 5-character password shows only the
        // password error.
        if (str_num.length() != 11) {
            Spanned error = Html.fromHtml("<font color='black'>请输入正确的手机号!</font>");
            phonenum.setError(error);
        } else if (TextUtils.isEmpty(str_vaild_code)) {
            Spanned error = Html.fromHtml("<font color='black'>请输入验证码!</font>");
            verifycode.setError(error);
        } else if (str_code.length() < 6 || str_code.length() > 16) {
            Spanned error = Html.fromHtml("<font color='black'>请输入6-16位的密码</font>");
            code.setError(error);
        } else {
            // Types 1 and 2 are the only values that send a reset request.
            if (type == 1) {//找回登录密码
                requestresetpwd();
            } else if (type == 2) {//找回支付密码
                requestresetpaypwd();
            }

        }
    }

    /*
    请求重置用户登录密码
     */
    private void requestresetpwd() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            jsonObject.put("MobilePhone", str_num);
            // The new password goes out as CommonUtility.md5 of the typed text, together with the
            // typed verification code and Constants.citycode.
            jsonObject.put("Password", CommonUtility.md5(str_code));
            jsonObject.put("AuthCode", str_vaild_code);
            jsonObject.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                toast("找回密码成功");
                // The login reset clears stored UserInfo before returning to MainActivity; the pay
                // reset below keeps it.
                UserInfo.clearAll();
                Intent i = new Intent(context, MainActivity.class);
                popToActivity(i);
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/Users/PasswordReset", new ResBase(), jsonObject, context);
    }

    /*
    请求重置用户支付密码
     */
    private void requestresetpaypwd() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            jsonObject.put("MobilePhone", str_num);
            // Same body as the login reset except that the hashed password goes under PayPsw.
            jsonObject.put("PayPsw", CommonUtility.md5(str_code));
            jsonObject.put("AuthCode", str_vaild_code);
            jsonObject.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                toast("找回支付密码成功");
                Intent i = new Intent(context, MainActivity.class);
                popToActivity(i);
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/Users/PayPasswordReset", new ResBase(), jsonObject, context);
    }
}

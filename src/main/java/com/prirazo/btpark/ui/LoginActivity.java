/*
 * Checks the sign-in form, then sends one of three JSON requests through OkHttpClient.post: an sms
 * code for sign-up, login, or register. checkPhone and checkInput copy the trimmed fields into
 * str_num, str_pwd and str_code, which the request methods read, so a request goes out only after
 * its check has run. Asking for a code disables its button and, once the code is sent, starts a
 * 60-second countdown before it can be pressed again. Login and register both end in signedIn,
 * which stores and saves the account, sets RESULT_OK and finishes.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResLogin;
import com.prirazo.btpark.bean.ResRegister;
import com.prirazo.btpark.bean.ResSmsCode;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.util.ImageUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in with mobile number and password, or sign up a new number with an sms code.
 * On success the account is saved and the screen finishes with RESULT_OK.
 */
public class LoginActivity extends BaseActivity {

    /**
     * The activity itself, used for intents and passed to post so that the loading dialog is
     * shown.
     */
    private Context context;
    private ImageView back;
    private EditText phonenum, pwd, verifycode;
    private Button getverfycode;
    private String str_num, str_pwd, str_code;
    /**
     * Created only after a code is sent, and kept so onDestroy can cancel it.
     */
    private CountDownTimer countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks from changing the button after the screen is gone.
        if (countDown != null) {
            countDown.cancel();
        }
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.ic_common_back);
        View backview = findViewById(R.id.common_backview);
        ((TextView) findViewById(R.id.common_tiltle)).setText("登录");
        phonenum = (EditText) findViewById(R.id.login_phonenum);
        pwd = (EditText) findViewById(R.id.login_pwd);
        verifycode = (EditText) findViewById(R.id.login_verification);
        getverfycode = (Button) findViewById(R.id.login_get_verification);
        Button login = (Button) findViewById(R.id.login_sure);
        Button register = (Button) findViewById(R.id.login_register);
        TextView forget = (TextView) findViewById(R.id.login_forget);

        // A caller may pass a mobile number to fill in the field.
        String mobile = getIntent().getStringExtra("mobilenumber");
        if (mobile != null) {
            phonenum.setText(mobile);
        }
        ButtonUtility.setButtonFocusChanged(login);
        ButtonUtility.setButtonFocusChanged(register);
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
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                // Returning false lets the click listener still get the tap; the touch only
                // changes the alpha of the back icon.
                return false;
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login needs no sms code, so only the phone and password are checked.
                if (checkInput(false)) {
                    requestLogin();
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registering also needs the sms code.
                if (checkInput(true)) {
                    requestRegister();
                }
            }
        });
        getverfycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_vaild_code();
            }
        });
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ForgetPwdActivity.class);
                i.putExtra("type", 1);
                pushActivity(i);
            }
        });
    }

    private boolean checkPhone() {
        str_num = phonenum.getText().toString().trim();
        // Only the length is checked, after trimming: any 11 characters pass, while 10 or 12 fail.
        if (str_num.length() != 11) {
            // Html.fromHtml gives the error text a black font in the field's error popup.
            Spanned error = Html.fromHtml("<font color='black'>请输入正确的手机号!</font>");
            phonenum.setError(error);
            return false;
        }
        return true;
    }

    private boolean checkInput(boolean withCode) {
        if (!checkPhone()) {
            return false;
        }
        str_pwd = pwd.getText().toString().trim();
        // The code is read for login too, where it is neither checked nor sent.
        str_code = verifycode.getText().toString().trim();
        // The range 6–16 is inclusive: 5 characters fail, 6 and 16 pass, 17 fail.
        if (str_pwd.length() < 6 || str_pwd.length() > 16) {
            Spanned error = Html.fromHtml("<font color='black'>请输入6-16位的密码</font>");
            pwd.setError(error);
            return false;
        }
        if (withCode && TextUtils.isEmpty(str_code)) {
            Spanned error = Html.fromHtml("<font color='black'>请输入验证码!</font>");
            verifycode.setError(error);
            return false;
        }
        return true;
    }

    /*
    获取注册验证码
     */
    private void get_vaild_code() {
        // A code needs only the phone, and checkPhone also fills str_num for the request.
        if (!checkPhone()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobilePhone", str_num);
            jsonObject.put("msgtype", "Register");
            jsonObject.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Disabled before the request so further taps send nothing; it is enabled again on failure
        // or when the countdown ends.
        getverfycode.setEnabled(false);
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                toast("验证码已发送，请注意查收");
                // Ticks each second for 60 s, and the label shows whole seconds left by integer
                // division, e.g. 45500 ms left shows 45.
                countDown = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getverfycode.setText("重新发送(" + (millisUntilFinished / 1000) + ")");
                    }

                    @Override
                    public void onFinish() {
                        getverfycode.setEnabled(true);
                        getverfycode.setText("重新获取");
                    }
                }.start();
            }

            @Override
            public void onFailure(String responseString) {
                getverfycode.setEnabled(true);
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/Users/Smscode", new ResSmsCode(), jsonObject, context);
    }

    private void requestLogin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobilePhone", str_num);
            // The password goes through CommonUtility.md5 here and in register, so both requests
            // send it in the same form.
            jsonObject.put("Password", CommonUtility.md5(str_pwd));
            jsonObject.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // The cast holds because post parses the reply into the class of the ResLogin
                // passed below.
                ResLogin res = (ResLogin) response;
                // The server's PayPswState is stored along with the token.
                signedIn(res.Data.AccessToken, res.Data.PayPswState);
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/Users/Login", new ResLogin(), jsonObject, context);
    }

    private void requestRegister() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobilePhone", str_num);
            jsonObject.put("Password", CommonUtility.md5(str_pwd));
            jsonObject.put("AuthCode", str_code);
            jsonObject.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRegister res = (ResRegister) response;
                toast("注册成功");
                // A new account has no pay password yet (PayPswState 1).
                signedIn(res.Data.AccessToken, 1);
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/Users/Register", new ResRegister(), jsonObject, context);
    }

    private void signedIn(String accessToken, int payPswState) {
        // The account is built in UserInfo before saveAccountInfo stores it, and setResult comes
        // before finish so the caller receives RESULT_OK.
        UserInfo.buildLoginInfo(str_num, accessToken, payPswState);
        UserInfo.sharedUserInfo().saveAccountInfo();
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * Checks the three password fields in order and, when all pass, posts the change with the
 * signed-in user's token, the old password and the new one through OkHttpClient.post.
 * requestupdatapwd reads the trimmed fields into old_pwd, new_pwd and sure_pwd and stops at the
 * first failed check, marking that field with an error. Only then does it call requestUpdatepwd,
 * which builds the request from those fields. On success the screen goes back to MainActivity,
 * closing the screens above it.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResBase;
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
 * Change the login password: old, new and again, like ChangePaypwdActivity for the pay password.
 */
public class LoginPwdActivity extends BaseActivity {

    private Context context;
    private ImageView back;
    private EditText oldcode, newcode, againcode;
    private String old_pwd, new_pwd, sure_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginpwd);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        initViews();
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.ic_common_back);
        View backview = findViewById(R.id.common_backview);
        ((TextView) findViewById(R.id.common_tiltle)).setText("修改登录密码");
        oldcode = (EditText) findViewById(R.id.loginpwd_oldcode);
        newcode = (EditText) findViewById(R.id.loginpwd_newcode);
        againcode = (EditText) findViewById(R.id.loginpwd_againcode);
        Button sure = (Button) findViewById(R.id.loginpwd_sure);
        ButtonUtility.setButtonFocusChanged(sure);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestupdatapwd();
            }
        });
    }

    private void requestupdatapwd() {
        old_pwd = oldcode.getText().toString().trim();
        new_pwd = newcode.getText().toString().trim();
        sure_pwd = againcode.getText().toString().trim();
        // The old password is only checked for being empty, not for its length.
        if (old_pwd.equals("")) {
            Spanned htmltext = Html.fromHtml("<font color='black'>请输入原登录密码</font>");
            oldcode.setError(htmltext);
            return;
        }
        if (new_pwd.equals("")) {
            Spanned htmltext = Html.fromHtml("<font color='black'>请输入新密码</font>");
            newcode.setError(htmltext);
            return;
        }
        // The same 6–16 range as at sign-in: 5 characters fail, 6 pass.
        if (new_pwd.length() < 6 || new_pwd.length() > 16) {
            Spanned htmltext = Html.fromHtml("<font color='black'>请输入6-16位的密码</font>");
            newcode.setError(htmltext);
            return;
        }
        if (sure_pwd.equals("")) {
            Spanned htmltext = Html.fromHtml("<font color='black'>请输入密码</font>");
            againcode.setError(htmltext);
            return;
        }
        // On a mismatch both new fields are cleared so they must be typed again; the old password
        // is kept.
        if (!new_pwd.equals(sure_pwd)) {
            Spanned htmltext = Html.fromHtml("<font color='black'>两次输入密码不匹配</font>");
            againcode.setText("");
            newcode.setText("");
            againcode.setError(htmltext);
            return;
        }
        requestUpdatepwd();
    }

    private void requestUpdatepwd() {
        JSONObject body = new JSONObject();
        try {
            // The token comes from the account held in UserInfo.
            body.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            // Both passwords go through CommonUtility.md5, the form sign-in also sends.
            body.put("OriginPassword", CommonUtility.md5(old_pwd));
            // sure_pwd equals new_pwd here, since the mismatch check has passed.
            body.put("NewPassword", CommonUtility.md5(sure_pwd));
            body.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing context makes post show its loading dialog while the request runs.
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object result) {
                toast("修改登录密码成功!");
                Intent intent = new Intent(context, MainActivity.class);
                // popToActivity adds CLEAR_TOP, so the screens above MainActivity, this one
                // included, are closed.
                popToActivity(intent);
            }

            @Override
            public void onFailure(String error) {
                toast(error);
            }
        }, "http://203.0.113.10:7010/api/Users/PasswordUpdate", new ResBase(), body, context);
    }
}

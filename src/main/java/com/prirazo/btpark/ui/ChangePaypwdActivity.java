/*
 * Lets a signed-in user change the six-digit payment password: three fields collect the old
 * password, the new one and its repeat, and the confirm button runs local checks before anything
 * is sent. requestupdatapwd trims the field text into old_pwd, new_pwd and sure_pwd, stops at the
 * first failing check with an error shown on that field, and only then calls requestUpdatepaypwd,
 * which reads those same fields, so the two must run in that order. The passwords go out as MD5
 * hashes together with the access token and city code. On success a toast is shown and the stack
 * is popped back to MainActivity; on failure the error text is toasted.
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

import butterknife.Bind;
import butterknife.ButterKnife;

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

public class ChangePaypwdActivity extends BaseActivity{

    /**
     * Set to this in onCreate and used later for the HTTP call and for the intent built on
     * success.
     */
    private Context context;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.changepaypwd_oldcode)
    EditText oldcode;
    @Bind(R.id.changepaypwd_newcode)
    EditText newcode;
    @Bind(R.id.changepaypwd_againcode)
    EditText againcode;
    @Bind(R.id.changepaypwd_sure)
    Button sure;
    /**
     * Written by requestupdatapwd on each confirm click and read by requestUpdatepaypwd; between
     * clicks they keep the values from the last attempt.
     */
    private String old_pwd,new_pwd,sure_pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepaypwd);
        context = this;

        setFinishStyle(FinishStyle.FINISH_POP);
        // bind must follow setContentView because the bound ids live in that layout, and initViews
        // comes last because it uses the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews()
    {
        ButtonUtility.setButtonFocusChanged(sure);
        title.setText("修改支付密码");
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Passes each touch action to ImageUtility so the back icon's alpha follows the
                // press; returning false leaves the event unconsumed, so the click listener above
                // still fires.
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

    /**
     * The checks run in field order and return at the first failure, so only one error shows at a
     * time. For example, an old password of "12345" fails the length check on oldcode, and the
     * new-password fields are not checked.
     */
    private void requestupdatapwd()
    {
        old_pwd = oldcode.getText().toString().trim();
        new_pwd = newcode.getText().toString().trim();
        sure_pwd = againcode.getText().toString().trim();
        if(old_pwd.equals("")){
            Spanned htmltext = Html.fromHtml("<font color='black'>请输入原支付密码</font>");
            oldcode.setError(htmltext);
            return;
        }
        if(old_pwd.length() != 6){
            Spanned htmltext = Html.fromHtml("<font color='black'>请输入6位支付密码</font>");
            oldcode.setError(htmltext);
            return;
        }
        if(new_pwd.equals("")){
            Spanned htmltext = Html.fromHtml("<font color='black'>请输入支付密码</font>");
            newcode.setError(htmltext);
            return;
        }
        if(new_pwd.length() != 6){
            Spanned htmltext = Html.fromHtml("<font color='black'>请输入6位支付密码</font>");
            newcode.setError(htmltext);
            return;
        }
        // No length check is needed here: sure_pwd must equal new_pwd below, and new_pwd has
        // already passed the six-character check.
        if(sure_pwd.equals("")){
            Spanned htmltext = Html.fromHtml("<font color='black'>请输入密码</font>");
            againcode.setError(htmltext);
            return;
        }

        if(!new_pwd.equals(sure_pwd)){
            Spanned htmltext = Html.fromHtml("<font color='black'>两次输入密码不匹配</font>");
            // On a mismatch both new-password fields are cleared so the pair is typed again; the
            // old password is kept.
            againcode.setText("");
            newcode.setText("");
            againcode.setError(htmltext);
            return;
        }

        requestUpdatepaypwd();

    }


    /**
     * A JSONException is only printed, which leaves the body with whatever keys were put before
     * it.
     */
    private void requestUpdatepaypwd()
    {
        JSONObject body = new JSONObject();
        try {
            body.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            body.put("OriginPayPsw", CommonUtility.md5(old_pwd));
            // sure_pwd equals new_pwd at this point, so hashing either one gives the same value.
            body.put("NewPayPsw", CommonUtility.md5(sure_pwd));
            body.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ResBase instance tells OkHttpClient how to parse the reply. onSuccess uses
        // popToActivity to return to MainActivity, and onFailure only toasts the error string.
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object result) {
                toast("修改支付密码成功!");

                Intent intent = new Intent(context, MainActivity.class);
                popToActivity(intent);
            }

            @Override
            public void onFailure(String error) {
                toast(error);
            }
        }, "http://203.0.113.10:7010/api/Users/PayPasswordUpdate", new ResBase<>(), body, context);
    }
}

/*
 * Offers three entries: change the login password, change the payment password, and recover the
 * payment password. The two payment entries branch on UserInfo's PayPswState: with state 1 they
 * open an in-place dialog to set a payment password, otherwise they push the matching screen. The
 * dialog takes a six-digit code twice through pwdStr1 and pwdStr2; on a match requestsetpaypwd
 * sends it and sets the state to 2 on success, so later taps go to the other screens.
 */
package com.prirazo.btpark.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResBase;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.BotongparkApplacation;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.widget.GroupEditTextView;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.util.ImageUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCodeActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;

    @Bind(R.id.common_tiltle)
    TextView title;

    //返回键部分的动画
    @Bind(R.id.common_backview)
    View backview;

    @Bind(R.id.changecode_loginpwd)
    View loginpwd;

    @Bind(R.id.changecode_changepaypwd)
    View changepaypwd;

    @Bind(R.id.changecode_findpaypwd)
    View findpaypwd;

    private Context context;

    /**
     * Hold the first and the confirming six-digit entry of the set-password dialog; an empty
     * string marks a step not yet done, which is how the input listener knows which step it is on.
     */
    private String pwdStr1 = "";
    private String pwdStr2 = "";

    /**
     * Set to null whenever the dialog is closed through its own code, so the close button skips a
     * second dismiss.
     */
    AlertDialog setpaypwdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changecode);
        context=this;

        setFinishStyle(FinishStyle.FINISH_POP);

        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        title.setText("修改密码");

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        backview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {

                ImageUtility.setImageAlpha(back, motionEvent.getAction());

                return false;
            }
        });

        loginpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(context,LoginPwdActivity.class);
                pushActivity(i);
            }
        });
        changepaypwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfo.sharedUserInfo().PayPswState==1){
                    //没有设置支付密码
                     showsetpwddialog();
                }else{
                    Intent i=new Intent(context,ChangePaypwdActivity.class);
                    pushActivity(i);
                }
            }
        });
        findpaypwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfo.sharedUserInfo().PayPswState==1){
                    //没有设置支付密码
                    showsetpwddialog();
                }else{
                    Intent i=new Intent(context,ForgetPwdActivity.class);
                    // ForgetPwdActivity receives the int extra type with value 2.
                    i.putExtra("type",2);
                    pushActivity(i);
                }
            }
        });
    }


    private void showsetpwddialog(){
        pwdStr1 = "";//返回键关掉的上一个对话框可能留下第一次输入
        pwdStr2 = "";
        setpaypwdDialog = new AlertDialog.Builder(context).create();
        // The custom layout is set only after show(), because showing an AlertDialog installs its
        // own content into the window and would replace an earlier one.
        setpaypwdDialog.show();
        setpaypwdDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕不消失
        Window window = setpaypwdDialog.getWindow();
        window.setContentView(R.layout.dialog_setpaypwd);
        window.setWindowAnimations(R.style.PopupWindowTheme);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // Anchored to the top and centred horizontally, the dialog is pushed down by
        // getHEIGHT()/6, e.g. 300 px when that returns 1800.
        lp.y = BotongparkApplacation.getHEIGHT() / 6;
        window.setAttributes(lp);
        // Clearing these flags lets the password field in the custom layout take focus and the
        // soft keyboard.
        setpaypwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setpaypwdDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//弹出输入框

        ImageView del=(ImageView) window.findViewById(R.id.dialog_setpaypwd_del);
        final TextView content=(TextView)window.findViewById(R.id.dialog_setpaypwd_content);
        final GroupEditTextView pwd=(GroupEditTextView)window.findViewById(R.id.dialog_setpaypwd_group_editText);
        // Focus and the keyboard are requested from a task posted on the edit view to run 100 ms
        // later, once the dialog window is up.
        pwd.getEditView().postDelayed(new Runnable() {
            @Override
            public void run() {
                pwd.getEditView().setFocusable(true);
                pwd.getEditView().setFocusableInTouchMode(true);
                pwd.getEditView().requestFocus();
                InputMethodManager inputManager = (InputMethodManager) pwd.getEditView()
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(pwd.getEditView(), 0);
            }
        },100);
        pwd.setinputtype(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pwd.setheight(CommonUtility.dip2px(36));
        pwd.settextsize(20);
        pwd.setOnInputFinishListener(new GroupEditTextView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String nInputStr) {
                // Only a full six-character entry acts; shorter input is ignored. Example: 123456
                // then 123456 sets the password, while 123456 then 654321 clears both strings and
                // returns to the first prompt.
                if (nInputStr.length()==6){
                    String tmppwd=nInputStr;
                    if (pwdStr1.equals("")){
                        pwdStr1=tmppwd;
                        content.setText("请再次输入支付密码");
                        pwd.cleartextStr();
                    }else if (pwdStr2.equals("")){
                        pwdStr2 = tmppwd;
                        if (pwdStr1.equals(pwdStr2)) {//两次密码相同
                            //调接口：设置支付密码
                            requestsetpaypwd();
                            // requestsetpaypwd has already put the hash of pwdStr2 into its
                            // params, so clearing both strings here does not change the request;
                            // clearing first would hash an empty string instead.
                            setpaypwdDialog.dismiss();
                            setpaypwdDialog=null;
                            pwdStr1="";
                            pwdStr2="";
                        }else{
                            toast("两次输入的支付密码不同，请重新设置");
                            pwd.cleartextStr();
                            pwdStr1="";
                            pwdStr2="";
                            content.setText("请设置支付密码");
                        }
                    }
                }
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(setpaypwdDialog!=null){
                    setpaypwdDialog.dismiss();
                    setpaypwdDialog=null;
                }
                // Closing with the del button also resets both entries, so nothing half-entered
                // carries into the next dialog.
                pwdStr1="";
                pwdStr2="";
            }
        });
    }

    private void requestsetpaypwd(){
        JSONObject params=new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            // The payment password is sent as CommonUtility.md5 of the confirmed entry, together
            // with the access token and city code.
            params.put("PayPsw",CommonUtility.md5(pwdStr2));
            params.put("citycode",Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                toast("设置成功！");
                // State 2 makes the change and recover entries skip the setup dialog and open
                // their screens.
                UserInfo.sharedUserInfo().PayPswState=2;
            }

            @Override
            public void onFailure(String responseString) {
                // The failure text is shown as received and PayPswState stays 1, so the next tap
                // opens the setup dialog again.
                toast(responseString);
            }
        },"http://203.0.113.1:7010/api/Users/SetPayPassword",new ResBase(),params,null);
    }

}

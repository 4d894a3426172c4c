/*
 * Shows the personal-center screen: a title, the stored mobile number, the account balance, and
 * menu rows that open the account, order-record, car-management, change-password and about
 * screens, or a logout dialog. onCreate binds the views before initViews reads them. onResume
 * calls getbalance each time the screen comes back, which posts the access token and writes the
 * returned amount into the shared UserInfo and the balance label. The logout dialog posts the same
 * token. On success it opens the login screen with the mobile number, clears UserInfo and finishes
 * this activity.
 */
package com.prirazo.btpark.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResAccount;
import com.prirazo.btpark.bean.ResBase;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.BotongparkApplacation;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.ImageUtility;
import com.prirazo.btpark.util.MathsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @首页 我的页面
 */

public class PersonalCenterActivity extends BaseActivity
{

    @Bind(R.id.ic_common_back)
    ImageView     back;//返回按钮
    @Bind(R.id.common_tiltle)
    TextView      title;//标题
    @Bind(R.id.common_backview)
    View backview;//返回按钮居中布局

    @Bind(R.id.view_account)
    View account;//我的账户

    @Bind(R.id.user_name)
    TextView username;//用户名
    @Bind(R.id.user_account)
    TextView useraccount;//用户金额
    @Bind(R.id.view_center_orderrecord)
    View orderrecord;//停车记录
    @Bind(R.id.view_center_carmanage)
    View carmanage;//车辆管理
    @Bind(R.id.view_center_message)
    View message;//常见问题
    @Bind(R.id.view_center_code)
    View code;//修改密码
    @Bind(R.id.view_center_about)
    View about;//关于我们
    @Bind(R.id.view_center_exit)
    View exit;//安全出账户

    /**
     * Holds the activity itself so the anonymous listeners and callbacks can build intents and
     * dialogs with it.
     */
    private Context context;
    /**
     * Reused by onClick for each menu intent; it only ever holds the last intent built there.
     */
    Intent          i = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personcenter);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        // Binding must follow setContentView so the views exist, and must precede initViews, which
        // dereferences title, username and backview.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The balance is fetched again on every resume, so coming back from another screen shows
        // the latest amount.
        getbalance();
    }

    private void initViews()
    {
        title.setText("个人中心");
        // The name label shows the mobile number cached in UserInfo rather than a separate display
        // name.
        username.setText(UserInfo.sharedUserInfo().mobilenumber);
        backview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        // Each touch action is passed to ImageUtility.setImageAlpha for the back icon. Returning
        // false lets the event continue to the click listener, which finishes the activity.
        backview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
    }

    @OnClick({R.id.view_account, R.id.view_center_orderrecord, R.id.view_center_carmanage, R.id.view_center_message, R.id.view_center_code, R.id.view_center_about, R.id.view_center_exit})
    public void onClick(View view)
    {
        // Five of the ids open a screen through pushActivity with a fresh intent; the exit row
        // opens the logout dialog instead.
        switch (view.getId())
        {
            case R.id.view_account:
                //我的账户
                i = new Intent(context, BagActivity.class);
                pushActivity(i);

                break;
            case R.id.view_center_orderrecord://订单记录
                i = new Intent(context, OrderRecordActivity.class);
                pushActivity(i);
                break;
            case R.id.view_center_carmanage://车辆管理
                i = new Intent(context, CarManageActivity.class);
                pushActivity(i);
                break;

            case R.id.view_center_code:
                //修改密码
                i = new Intent(context, ChangeCodeActivity.class);
                pushActivity(i);
                break;
            case R.id.view_center_about:
                //关于我们
                i = new Intent(context, AboutUsActivity.class);
                pushActivity(i);
                break;
            case R.id.view_center_exit:
                //安全出账户
                showlogoutDialog();

                break;
        }
    }

    /**
     * Kept as a field so the dialog's button listeners can dismiss it; each call to
     * showlogoutDialog replaces it.
     */
    AlertDialog dialog;

    private void showlogoutDialog()
    {
        // show() comes before setContentView on the window because AlertDialog installs its own
        // layout when shown. Setting the content afterwards puts dialog_logout in place of that
        // layout.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupWindowTheme);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width comes from the application-wide WIDTH value, so the bottom-anchored dialog
        // spans that width.
        params.width = BotongparkApplacation.getWIDTH();
        window.setAttributes(params);
        Button b_logout = (Button) window.findViewById(R.id.dialog_logout_out);
        Button b_cancel = (Button) window.findViewById(R.id.dialog_logout_cancel);
        ButtonUtility.setButtonFocusChanged(b_logout);
        ButtonUtility.setButtonFocusChanged(b_cancel);


        b_logout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is dismissed before the request is sent, so it is gone whatever the
                // server answers.
                if (null != dialog)
                    dialog.dismiss();


                JSONObject params = new JSONObject();
                try
                {
                    params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
                } catch (JSONException e)
                {
                    // If put throws, the trace is printed and the request still goes out with
                    // whatever params holds.
                    e.printStackTrace();
                }
                OkHttpClient.post(new OkHttpClient.OnApiResponse()
                {
                    @Override
                    public void onSuccess(Object response)
                    {
                //提示 安全退出成功
                        setFinishStyle(FinishStyle.FINISH_NONE);
                        Intent i = new Intent(context, LoginActivity.class);
                        // The mobile number is read here, before UserInfo.clearAll runs a few
                        // steps later, so the login screen still receives it.
                        i.putExtra("mobilenumber", UserInfo.sharedUserInfo().mobilenumber);
                        pushActivity(i);
                        UserInfo.clearAll();
                        toast("您已安全退出");
                        // RESULT_OK tells whichever activity started this one that the user logged
                        // out.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String responseString)
                    {
                        // Only the "user does not exist" message also clears the local user info.
                        // Every failure message, that one included, is shown as a toast.
                        if (responseString.equals("用户不存在"))
                        {
                            UserInfo.clearAll();
                        }

                        toast(responseString);
                    }
                }, "http://203.0.113.1:7010/api/Users/Logout", new ResBase(), params, context);

            }
        });
        b_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (null != dialog)
                    dialog.dismiss();
            }
        });
    }


    /**
     * Posts the access token and expects a ResAccount back. On success, Data.Amount is copied into
     * UserInfo.balance and shown through setUserMoneyText. onFailure is empty, so on an error the
     * label keeps its previous text.
     */
    private void getbalance()
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse()
        {
            @Override
            public void onSuccess(Object response)
            {
                ResAccount mResAccount = (ResAccount) response;
                UserInfo.sharedUserInfo().balance = mResAccount.Data.Amount;
                // Concatenating with "" turns the stored balance into the string that
                // setUserMoneyText formats.
                setUserMoneyText(UserInfo.sharedUserInfo().balance + "");
            }

            @Override
            public void onFailure(String responseString)
            {


            }
        }, "http://203.0.113.1:7010/api/Accounts/Amount", new ResAccount(), params, null);
    }

    private void setUserMoneyText(String money)
    {
        // A null or empty amount shows as "¥0.00". Any other string is reformatted by
        // MathsUtil.formatMoneyData, then prefixed with the yuan sign.
        if (money == null || money.equals(""))
        {
            money = "0.00";
        } else
        {
            money = MathsUtil.formatMoneyData(money);

        }
        useraccount.setText("¥" + money);

    }

}

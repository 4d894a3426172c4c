/*
 * Lets the user pay a parking or arrears order in one of two ways: from the account balance,
 * protected by a six-digit payment password, or through the WeChat or Alipay SDK. onCreate reads
 * the order data from the intent extras, binds the views, registers the WeChat API, wires the
 * buttons in initViews and fetches the balance. A balance tap opens a set-password dialog when the
 * user has no password, and otherwise the password dialog. The password is hashed with md5 and
 * sent to the parking-pay or arrears-pay endpoint, chosen by type. Wallet taps post to a single
 * endpoint whose reply either fills a WeChat PayReq or starts Alipay on a worker thread that
 * reports back through handler.
 */
package com.prirazo.btpark.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.PayResult;
import com.prirazo.btpark.bean.ResAccount;
import com.prirazo.btpark.bean.ResBase;
import com.prirazo.btpark.bean.ResLoadBase;
import com.prirazo.btpark.bean.ResOutOrder;
import com.prirazo.btpark.bean.ResRecharge;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.BotongparkApplacation;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.widget.BothRemindDialog;
import com.prirazo.btpark.ui.widget.GroupEditTextView;
import com.prirazo.btpark.ui.widget.RemindDialog;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.util.ImageUtility;
import com.prirazo.btpark.util.MathsUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModeActivity extends BaseActivity {

    /**
     * Message.what value that tags the Alipay result the worker thread posts to handler.
     */
    private final static int SDK_PAY_FLAG = 1;

    /**
     * Values of type, read from the "type" extra. AFTERPAY shows all three payment methods.
     * PARKPAY hides both wallets and sends the balance payment to the parking endpoint.
     */
    private final static int AFTERPAY = 1;
    private final static int PARKPAY = 2;

    private Context context;


    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;

    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.paymode_balance_pay)
    View balance_pay;
    @Bind(R.id.paymode_weixin_pay)
    View weixin_pay;
    @Bind(R.id.paymode_ali_pay)
    View ali_pay;
    @Bind(R.id.paymode_balance)
    TextView balance;


    /**
     * Either AFTERPAY or PARKPAY; it falls back to PARKPAY when the extra is missing.
     */
    private int type;
    /**
     * Shown in the password dialog and sent as a string in every payment request; it is 0 when the
     * extra is absent.
     */
    private double PayPrice;
    /**
     * 2 selects the WeChat branch and 3 the Alipay branch in requestPay's reply handler; it is set
     * just before requestPay is called.
     */
    private int PayType;

    /**
     * Both codes come straight from the intent and may be null. JSONObject.put with a null value
     * removes the key, so a null code leaves that key out of the request.
     */
    private String BargainOrderCode;
    private String ArrearsOrderCode;

    /**
     * Parking duration, passed unchanged to the success screen after an arrears payment.
     */
    private String str_parktimelong;

    /**
     * First and second entries of a new payment password. An empty string means that step has not
     * been entered yet, which is how the input listener tells the two steps apart.
     */
    private String pwdStr1 = "";
    private String pwdStr2 = "";

    /**
     * Each dialog field is set to null after dismiss, and the close handlers check for null before
     * dismissing.
     */
    AlertDialog setpaypwdDialog;
    AlertDialog paypwddDialog;

    private BothRemindDialog bothRemindDialog = null;
    private RemindDialog remindDialog = null;

    private String CarNo = "";

    /**
     * Created and registered in onCreate; requestPay uses it to send the PayReq.
     */
    public IWXAPI api;
    /**
     * Written on the main thread before the Alipay worker starts, and read by that thread.
     */
    private String orderInfo = "";//阿里支付订单
    private String paystate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymode);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        // The layout must be set before bind, which looks up the bound ids in it. initViews must
        // run after bind because it uses the bound fields.
        ButterKnife.bind(this);
        // Missing extras fall back to PARKPAY for type and 0 for PayPrice; the missing string
        // extras become null.
        type = getIntent().getIntExtra("type", 2);
        PayPrice = getIntent().getDoubleExtra("PayPrice", 0);
        BargainOrderCode = getIntent().getStringExtra("BargainOrderCode");
        ArrearsOrderCode = getIntent().getStringExtra("ArrearsOrderCode");
        str_parktimelong = getIntent().getStringExtra("parktimelong");
        api = WXAPIFactory.createWXAPI(context, null);
        // Registration happens here, before any wallet tap can lead requestPay to call sendReq.
        api.registerApp("YOUR_WECHAT_APP_ID");
        initViews();
        // The request is asynchronous, so the balance label keeps its layout text until the reply
        // arrives.
        getbalance();
    }


    private void initViews() {
        title.setText("支付方式");
        // For any type other than 1 or 2, the wallet rows keep the visibility set in the layout.
        if (type == AFTERPAY) {
            weixin_pay.setVisibility(View.VISIBLE);
            ali_pay.setVisibility(View.VISIBLE);
        } else if (type == PARKPAY) { //目前停车无法用微信和支付宝
            weixin_pay.setVisibility(View.GONE);
            ali_pay.setVisibility(View.GONE);
        }
        balance_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared state is read at tap time. After requestsetpaypwd sets it to 2, the
                // next tap goes straight to the password dialog.
                if (UserInfo.sharedUserInfo().PayPswState == 1) {     //支付密码状态  1表示没有
                    showsetpwddialog();
                } else {
                    showpaypwdDialog();
                }
            }
        });
        weixin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records 2 in the shared UserInfo.paystate as well as in the local PayType before
                // requesting the WeChat order.
                PayType = 2;
                UserInfo.sharedUserInfo().paystate = 2;
                requestPay();
            }
        });
        ali_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayType = 3;
                requestPay();
            }
        });
        // These touch listeners only change alpha for press feedback. They return false, so the
        // event still reaches the click listeners above.
        balance_pay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setViewAlpha(balance_pay, motionEvent.getAction());
                return false;
            }
        });
        weixin_pay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setViewAlpha(weixin_pay, motionEvent.getAction());
                return false;
            }
        });
        ali_pay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setViewAlpha(ali_pay, motionEvent.getAction());
                return false;
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Touching the back area dims the back icon, not the area itself.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
    }

    /**
     * Posts the access token. On success it stores Data.Amount in the shared UserInfo and then
     * formats it into the label; a failed request leaves everything unchanged.
     */
    private void getbalance() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResAccount resAccount = (ResAccount) response;
                UserInfo.sharedUserInfo().balance = resAccount.Data.Amount;
                setUserMoneyText("" + UserInfo.sharedUserInfo().balance);
            }

            @Override
            public void onFailure(String responseString) {
            }
        }, "http://203.0.113.10:7010/api/Accounts/Amount", new ResAccount(), params, null);
    }

    /**
     * Two-step set-password dialog: the user types six digits twice, and only a matching pair is
     * sent to the server.
     */
    private void showsetpwddialog() {
        pwdStr1 = "";//返回键关掉的上一个对话框可能留下第一次输入
        pwdStr2 = "";
        setpaypwdDialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView so that the custom layout replaces the content the
        // AlertDialog builds when it is first shown.
        setpaypwdDialog.show();
        setpaypwdDialog.setCanceledOnTouchOutside(false);
        Window window = setpaypwdDialog.getWindow();
        window.setContentView(R.layout.dialog_setpaypwd);
        window.setWindowAnimations(R.style.PopupWindowTheme);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Offsets the dialog down from the top by a sixth of the stored screen height; for a
        // height of 1920 that is 320.
        lp.y = BotongparkApplacation.getHEIGHT() / 6;
        window.setAttributes(lp);
        // Clearing these flags lets the dialog window take focus and the soft keyboard. An
        // AlertDialog without its own edit fields does not get them by default.
        setpaypwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setpaypwdDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final ImageView del = (ImageView) window.findViewById(R.id.dialog_setpaypwd_del);
        final TextView content = (TextView) window.findViewById(R.id.dialog_setpaypwd_content);
        final GroupEditTextView pwd = (GroupEditTextView) window.findViewById(R.id.dialog_setpaypwd_group_editText);
        pwd.getEditView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The edit view is made focusable first, because requestFocus fails on a view that
                // is not focusable.
                pwd.getEditView().setFocusable(true);
                pwd.getEditView().setFocusableInTouchMode(true);
                pwd.getEditView().requestFocus();
                InputMethodManager inputManager = (InputMethodManager) pwd.getEditView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(pwd.getEditView(), 0);
            }
        }, 100);//100是等待dialog弹出的时间
        pwd.setinputtype(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pwd.setheight(CommonUtility.dip2px(36));
        pwd.settextsize(20);
        pwd.setOnInputFinishListener(new GroupEditTextView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String str) {
                // Input shorter than six characters is ignored, so the listener acts only on a
                // complete code.
                if (str.length() == 6) {
                    String tmppwd = str;
                    // Trace: entering 123456 stores it in pwdStr1 and clears the field. Entering
                    // 123456 again fills pwdStr2, and since the two match, the request is sent.
                    // Entering 654321 instead clears both values and restarts at the first prompt.
                    if (pwdStr1.equals("")) {
                        pwdStr1 = tmppwd;
                        content.setText("请再次输入支付密码");
                        pwd.cleartextStr();
                    } else {
                        if (pwdStr2.equals("")) {
                            pwdStr2 = tmppwd;
                            if (pwdStr1.equals(pwdStr2)) {
                                // requestsetpaypwd hashes pwdStr2 while it builds its parameters,
                                // so it must run before the two fields are reset below.
                                requestsetpaypwd();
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
            }
        });

        // Closing discards any partial entry, so the next dialog starts again from the first step.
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
     * Dialog for the six-digit payment password. Once the code is complete, the dialog closes and
     * the entry goes to the endpoint that matches type.
     */
    private void showpaypwdDialog() {
        paypwddDialog = new AlertDialog.Builder(context).create();
        paypwddDialog.show();
        paypwddDialog.setCanceledOnTouchOutside(false);
        Window window = paypwddDialog.getWindow();
        window.setContentView(R.layout.dialog_paypwd);
        window.setWindowAnimations(R.style.PopupWindowTheme);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Placed an eighth of the screen height from the top, for example 240 for a height of
        // 1920.
        lp.y = BotongparkApplacation.getHEIGHT() / 8;
        window.setAttributes(lp);
        paypwddDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        paypwddDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final ImageView del = (ImageView) window.findViewById(R.id.dialog_paypwd_del);
        final TextView content = (TextView) window.findViewById(R.id.dialog_paypwd_content);
        final TextView price = (TextView) window.findViewById(R.id.dialog_paypwd_price);
        // The double is concatenated directly, so 12.5 shows as "￥12.5" with no two-decimal
        // formatting.
        price.setText("￥" + PayPrice);
        final GroupEditTextView pwd = (GroupEditTextView) window.findViewById(R.id.dialog_paypwd_group_editText);
        pwd.getEditView().postDelayed(new Runnable() {
            @Override
            public void run() {
                pwd.getEditView().setFocusable(true);
                pwd.getEditView().setFocusableInTouchMode(true);
                pwd.getEditView().requestFocus();
                InputMethodManager inputManager = (InputMethodManager) pwd.getEditView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(pwd.getEditView(), 0);
            }
        }, 100);//100是等待dialog弹出的时间
        pwd.setinputtype(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pwd.setheight(CommonUtility.dip2px(36));
        pwd.settextsize(20);
        pwd.setOnInputFinishListener(new GroupEditTextView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String str) {
                if (str.length() == 6) {
                    // Closing the dialog first means the reply arrives with no password dialog
                    // open.
                    if (paypwddDialog != null) {
                        paypwddDialog.dismiss();
                        paypwddDialog = null;
                    }
                    // For any other type value, the dialog closes and nothing is sent.
                    if (type == PayModeActivity.PARKPAY) {
                        requestOrder(str);
                    } else if (type == PayModeActivity.AFTERPAY) {
                        requestArrearsPay(str);
                    }
                }
            }
        });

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

    private void showbothremindDialog() {

        if (bothRemindDialog == null) {
            bothRemindDialog = new BothRemindDialog(context);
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
            lp.y = BotongparkApplacation.getHEIGHT() / 4;
            window.setAttributes(lp);
            bothRemindDialog.show();

            final TextView forget = (TextView) bothRemindDialog.findViewById(R.id.dialog_bothremind_forget);
            TextView retry = (TextView) bothRemindDialog.findViewById(R.id.dialog_bothremind_retry);
            forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bothRemindDialog != null) {
                        bothRemindDialog.dismiss();
                        bothRemindDialog = null;
                    }
                }
            });
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bothRemindDialog != null) {
                        bothRemindDialog.dismiss();
                        bothRemindDialog = null;
                    }
                    showpaypwdDialog();
                }
            });
        }

    }

    private void showremindDialog(String msg, final Boolean issuccess) {

        if (remindDialog == null) {
            remindDialog = new RemindDialog(context);
            remindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    remindDialog.dismiss();
                    remindDialog = null;
                    return false;
                }
            });
            remindDialog.setCanceledOnTouchOutside(false);
            Window window = remindDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.y = BotongparkApplacation.getHEIGHT() / 4;
            window.setAttributes(lp);
            remindDialog.show();

            final TextView content = (TextView) remindDialog.findViewById(R.id.dialog_remind_content);
            TextView sure = (TextView) remindDialog.findViewById(R.id.dialog_remind_sure);
            content.setText(msg);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (remindDialog != null) {
                        remindDialog.dismiss();
                        remindDialog = null;
                    }
                    if (issuccess) {    //支付成功并确认后回到主界面
                        Intent i = new Intent(context, MainActivity.class);
                        popToActivity(i);
                    }
                }
            });
        }

    }

    /**
     * A null or empty input shows "0.00"; otherwise MathsUtil.formatMoneyData formats the string.
     * In both cases the result is wrapped as "(剩余￥…)".
     */
    private void setUserMoneyText(String str) {
        String money = "0.00";
        if (str != null && !str.equals("")) {
            money = MathsUtil.formatMoneyData(str);
        }
        balance.setText("(剩余￥" + money + ")");
    }

    /**
     * Sends the md5 hash of the confirmed password. On success it marks the user as having a
     * password and opens the payment dialog, so the payment can continue without another tap.
     */
    private void requestsetpaypwd() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("PayPsw", CommonUtility.md5(pwdStr2));//交易密码
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                toast("设置成功！");
                UserInfo.sharedUserInfo().PayPswState = 2;
                showpaypwdDialog();
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/Users/SetPayPassword", new ResBase(), params, null);
    }


    /**
     * Balance payment for a parking order. The fixed values 4 and 3 are sent for BillDetailsType
     * and PayType, independent of the PayType field.
     */
    private void requestOrder(String PayPsw) {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("MobilePhone", UserInfo.sharedUserInfo().mobilenumber);
            params.put("PayPrice", "" + PayPrice);
            params.put("BillDetailsType", 4);//代表余额支付
            params.put("BargainOrderCode", BargainOrderCode);
            params.put("PayType", 3);
            params.put("PayPwd", CommonUtility.md5(PayPsw));//支付密码
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Only RetCode 0 leads to the success screen. The money extra is OrderAmount
                // divided by 100, and this activity then finishes so that going back does not
                // return here.
                ResOutOrder rse = (ResOutOrder) response;
                if (rse.RetCode == 0) {
                    Intent i = new Intent(context, PaySuccessActivity.class);
                    i.putExtra("money", "" + rse.Data.Data.OrderAmount / 100);
                    i.putExtra("timelong", rse.Data.Data.ParkingTime);
                    i.putExtra("type", 2);
                    pushActivity(i);
                    finish();
                }

            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/UserParkingPay/ParkingPayNotice", new ResOutOrder(), params, context);
    }

    /**
     * Balance payment for an arrears order using the hashed password; the reply's Data.status
     * decides the outcome.
     */
    private void requestArrearsPay(String paypwd) {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("ordercode", ArrearsOrderCode);
            params.put("bargainordercode", BargainOrderCode);
            params.put("paypwd", CommonUtility.md5(paypwd));//支付密码
            params.put("PayPrice", "" + PayPrice);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResLoadBase res = (ResLoadBase) response;
                // Status "1" opens the success screen with the local PayPrice and the parking
                // duration, and leaves this activity on the stack. Status "0" shows the server's
                // message, and any other value does nothing.
                if (res.Data.status.equals("1")) {
                    Intent i = new Intent(context, PaySuccessActivity.class);
                    i.putExtra("money", "" + PayPrice);
                    i.putExtra("timelong", str_parktimelong);
                    i.putExtra("type", 1);
                    pushActivity(i);
                } else if (res.Data.status.equals("0")) {
                    toast(res.Data.msg);
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/Transaction/ArrearsPay", new ResLoadBase(), params, context);
    }

    /**
     * Asks the server for a wallet order for the current PayType. The same endpoint serves both
     * wallets, and the reply carries either WxResponse or AliResponse.
     */
    private void requestPay() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("PayPrice", "" + PayPrice);
            params.put("paytype", PayType);
            params.put("ordercode", ArrearsOrderCode);
            params.put("bargainordercode", BargainOrderCode);
            params.put("trade_type", "1");
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (PayType == 2) {
                    // Copies the server-signed fields into a PayReq and hands it to WeChat through
                    // sendReq; this method does not wait for the payment result.
                    PayReq request = new PayReq();
                    request.appId = res.Data.WxResponse.appid;
                    request.partnerId = res.Data.WxResponse.partnerid;
                    request.prepayId = res.Data.WxResponse.prepayid;
                    request.packageValue = res.Data.WxResponse.Package;
                    request.nonceStr = res.Data.WxResponse.noncestr;
                    request.timeStamp = res.Data.WxResponse.timestamp;
                    request.sign = res.Data.WxResponse.sign;
                    api.sendReq(request);
                } else if (PayType == 3) {
                    // Set before the worker starts, so the thread reads the order string from this
                    // reply.
                    orderInfo = res.Data.AliResponse.Content;
                    Log.i("TAG", orderInfo);
                    final Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // payV2 blocks until the Alipay flow ends and then returns its result
                            // map.
                            PayTask alipay = new PayTask(PayModeActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Log.i("info", orderInfo);

                            // The result goes back through handler because the worker thread must
                            // not touch the UI.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/Transaction/ArrearsLastPay", new ResRecharge(), params, context);
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage also runs there,
     * where toasts and navigation are allowed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String result = payResult.getResult();// 同步返回需要验证的信息
                    // 9000 leads to MainActivity through dismissToActivity. 6001 only shows a
                    // cancel toast, and every other status shows a failure toast; in both of those
                    // cases this screen stays open.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        toast("支付成功");
                        Intent i = new Intent(context, MainActivity.class);
                        dismissToActivity(i);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        toast("取消支付");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        toast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }

    };
}

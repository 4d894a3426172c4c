/*
 * Collects a recharge amount and pays it through WeChat Pay or Alipay. onCreate binds the views
 * and registers the WeChat API, and it shows a result dialog when started with a paystate extra.
 * initViews seeds the amount at 50 and installs a watcher that normalises typed input and enables
 * the two pay views only for a usable amount. A pay tap checks the 1000 limit, then
 * requestRecharge posts the order; on success it hands WeChat's prepay fields to the WeChat SDK or
 * runs Alipay's PayTask on a worker thread, whose result comes back through handler. str_money and
 * PayType carry the chosen amount and method from the click to the request and its callback.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.PayResult;
import com.prirazo.btpark.bean.ResRecharge;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.BotongparkApplacation;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.widget.RemindDialog;
import com.prirazo.btpark.util.ImageUtility;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeMoneyActivity extends BaseActivity {
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.recharge_money_much)
    EditText money;
    @Bind(R.id.money_fifty)
    Button fifty;
    @Bind(R.id.money_100)
    Button one_hundred;
    @Bind(R.id.money_200)
    Button two_hundred;
    @Bind(R.id.money_500)
    Button five_hundred;
    @Bind(R.id.paymode_ali)
    View alipay;
    @Bind(R.id.recharge_weixinpay)
    View weixinpay;
    /**
     * Trimmed text of the amount field: initViews sets it to "50", the watcher overwrites it on
     * every edit, and it is both checked against the limit and sent as Amount.
     */
    private String str_money;
    /**
     * 2 for WeChat Pay and 3 for Alipay, set by the last pay tap and read again when the server
     * replies to choose which SDK to call.
     */
    private int PayType;
    private Context context;
    public IWXAPI api;

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Alipay order string from the server response, written on the main thread before the pay
     * thread starts and then read by that thread.
     */
    private String orderInfo = "";



    /**
     * Value of the paystate intent extra; only "fail" and "success" lead to a dialog.
     */
    private String paystate = "";
    /**
     * Non-null while a reminder dialog is showing; showremindDialog creates one only when this is
     * null, and both dismiss paths reset it.
     */
    private RemindDialog remindDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_money);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        // Binding must come before initViews, which dereferences the bound fields; it also
        // installs the debounced click listeners from the ViewBinder.
        ButterKnife.bind(this);
        // Created and registered here so the API is ready before any pay tap reaches api.sendReq.
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        initViews();


        // Any other paystate value, or no extra at all, leaves the screen without a dialog.
        if (getIntent().hasExtra("paystate")) {
            paystate = getIntent().getStringExtra("paystate");
            if (paystate.equals("fail")) {
                showremindDialog("支付失败！",false);
            } else if (paystate.equals("success")) {
                showremindDialog("支付成功！",true);
            }
        }
    }

    private void initViews() {

        title.setText("账户充值");

        fifty.setBackgroundResource(R.drawable.charge_sel_shape);
        // The watcher is added further down, so this first setText does not run it; str_money is
        // therefore set directly to match.
        str_money = "50";
        money.setText(str_money);
        // The touch listeners hand each touch action to ImageUtility for visual feedback and
        // return false, so the touch is not consumed and the click listener still fires.
        weixinpay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setViewAlpha(weixinpay, event.getAction());
                return false;
            }
        });
        alipay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setViewAlpha(alipay, event.getAction());
                return false;
            }
        });

        // This replaces the debounced listener that ButterKnife set on backview, so a back tap
        // calls finish() directly instead of going through onClick.
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });

        money.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // str_money is taken from the text before any correction below; when a correction
                // calls setText, the watcher runs again and recomputes str_money from the
                // corrected text.
                str_money = s.toString().trim();
                if (null != str_money) {
                    if (str_money.length() == 0) {
                        // An empty field disables both pay views and dims their backgrounds to
                        // about half opacity.
                        alipay.setEnabled(false);
                        weixinpay.setEnabled(false);
                        alipay.getBackground().setAlpha(125);
                        weixinpay.getBackground().setAlpha(125);

                    } else {
                        money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                        money.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        if (s.toString().contains(".")) {
                            // Keeps at most two decimals: for "12.345" the length 6 minus 1 minus
                            // the dot index 2 gives 3, so the text is cut to "12.34" and the
                            // cursor moves to its end.
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 3);
                                money.setText(s);
                                money.setSelection(s.length());
                            }
                        }
                        // A lone "." becomes "0." with the cursor placed after the dot.
                        if (str_money.equals(".")) {

                            s = 0 + s.toString();
                            money.setText(s);
                            money.setSelection(2);
                        }
                        // A leading zero not followed by a dot is cut back to that zero, so "05"
                        // becomes "0"; the early return skips the enable step, which the nested
                        // watcher call for "0" then handles.
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                money.setText(s.subSequence(0, 1));
                                money.setSelection(1);
                                return;
                            }
                        }
                        // Zero amounts and a trailing dot such as "12." keep the pay views
                        // disabled; anything else enables them at full opacity.
                        if (str_money.equals("0")||str_money.equals("0.0")||str_money.equals("0.00")||str_money.endsWith(".")) {
                            alipay.setEnabled(false);
                            weixinpay.setEnabled(false);
                            alipay.getBackground().setAlpha(125);
                            weixinpay.getBackground().setAlpha(125);
                        } else {
                            alipay.setEnabled(true);
                            weixinpay.setEnabled(true);
                            alipay.getBackground().setAlpha(255);
                            weixinpay.getBackground().setAlpha(255);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @OnClick({R.id.common_backview, R.id.money_fifty, R.id.money_100, R.id.money_200, R.id.money_500, R.id.recharge_weixinpay, R.id.paymode_ali})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_backview:
                finish();
                break;
            case R.id.money_fifty:
                // Each preset writes its amount into the field, which runs the watcher to update
                // str_money and the pay views, then highlights only the chosen button.
                money.setText("50");
                fifty.setBackgroundResource(R.drawable.charge_sel_shape);
                one_hundred.setBackgroundResource(R.drawable.charge_unsel_shape);
                two_hundred.setBackgroundResource(R.drawable.charge_unsel_shape);
                five_hundred.setBackgroundResource(R.drawable.charge_unsel_shape);
                break;
            case R.id.money_100:
                money.setText("100");
                fifty.setBackgroundResource(R.drawable.charge_unsel_shape);
                one_hundred.setBackgroundResource(R.drawable.charge_sel_shape);
                two_hundred.setBackgroundResource(R.drawable.charge_unsel_shape);
                five_hundred.setBackgroundResource(R.drawable.charge_unsel_shape);
                break;
            case R.id.money_200:
                money.setText("200");
                fifty.setBackgroundResource(R.drawable.charge_unsel_shape);
                one_hundred.setBackgroundResource(R.drawable.charge_unsel_shape);
                two_hundred.setBackgroundResource(R.drawable.charge_sel_shape);
                five_hundred.setBackgroundResource(R.drawable.charge_unsel_shape);
                break;
            case R.id.money_500:
                money.setText("500");
                fifty.setBackgroundResource(R.drawable.charge_unsel_shape);
                one_hundred.setBackgroundResource(R.drawable.charge_unsel_shape);
                two_hundred.setBackgroundResource(R.drawable.charge_unsel_shape);
                five_hundred.setBackgroundResource(R.drawable.charge_sel_shape);
                break;
            case R.id.recharge_weixinpay:
                PayType = 2;
                // Sets a shared flag on the user singleton before the request; the Alipay case
                // leaves this flag unchanged.
                UserInfo.sharedUserInfo().paystate = 1;
                // Amounts with a dot are parsed as double and others as int; above 1000 a toast is
                // shown and break leaves the switch before requestRecharge, so "1000" and
                // "1000.00" pass but "1000.01" does not.
                if (str_money.contains(".")) {
                    Double du = Double.parseDouble(str_money);
                    if (du > 1000) {
                        toast("单笔充值不能超过1000元");
                        break;
                    }
                } else {
                    int s = Integer.parseInt(str_money);
                    if (s > 1000) {
                        toast("单笔充值不能超过1000元");
                        break;
                    }
                }
                requestRecharge();
                break;
            case R.id.paymode_ali:
                // Mirrors the WeChat case, with PayType 3.
                PayType = 3;
                if (str_money.contains(".")) {
                    Double du = Double.parseDouble(str_money);
                    if (du > 1000) {
                        toast("单笔充值不能超过1000元");
                        break;
                    }
                } else {
                    int s = Integer.parseInt(str_money);
                    if (s > 1000) {
                        toast("单笔充值不能超过1000元");
                        break;
                    }
                }
                requestRecharge();
                break;
        }
    }


    private void showremindDialog(String msg, final Boolean issuccess) {
        // A call while a dialog is already showing is ignored, so only the first message is
        // displayed.
        if (remindDialog == null) {
            remindDialog = new RemindDialog(context);

            remindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Any key event, including the back key, dismisses the dialog and clears the
                    // reference; returning false lets the event continue to default handling.
                    remindDialog.dismiss();
                    remindDialog = null;
                    return false;
                }
            });

            remindDialog.setCanceledOnTouchOutside(false);
            Window window = remindDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // Places the dialog near the top, pushed down by a quarter of the height reported by
            // the application class.
            lp.y = BotongparkApplacation.getHEIGHT() / 4;

            window.setAttributes(lp);
            remindDialog.show();

            TextView content = (TextView) remindDialog
                    .findViewById(R.id.dialog_remind_content);
            TextView sure = (TextView) remindDialog
                    .findViewById(R.id.dialog_remind_sure);
            content.setText(msg);
            sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != remindDialog) {
                        remindDialog.dismiss();
                        remindDialog = null;
                    }
                    // Only the success dialog navigates on confirm, popping back to MainActivity;
                    // the failure dialog just closes.
                    if (issuccess){
                        Intent intent = new Intent(context, MainActivity.class);
                        popToActivity(intent);
                    }

                }

            });

        }
    }

    private void requestRecharge() {
        JSONObject params = new JSONObject();
        // A JSONException is only logged, so the request is still posted with whatever fields were
        // added before it.
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("Amount", str_money);
            params.put("PayType", PayType);
            params.put("trade_type", "1");
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback reads PayType when the response arrives, so it follows the most recent pay
        // tap rather than the one that started this request.
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (PayType == 2) {
                    // Copies the server-issued WeChat payment fields one for one into a PayReq and
                    // passes it to the WeChat SDK through api.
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
                    orderInfo = res.Data.AliResponse.Content;
                    Log.i("TAG", orderInfo);

                    // payV2 blocks until the Alipay flow finishes, so it runs on a new thread and
                    // posts its result map to handler as an SDK_PAY_FLAG message instead of
                    // touching views.
                    final Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {

                            PayTask alipay = new PayTask(RechargeMoneyActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Log.i("info", orderInfo);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };


                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onFailure(String responseString) {
                // On failure the server's message is shown as a toast and nothing else changes.
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/Accounts/Recharge",
                new ResRecharge(), params, context);
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may show
     * toasts and start activities for the Alipay result.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the map returned by payV2; only its status decides the
                    // outcome below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String result = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                        Intent intent = new Intent(context, MainActivity.class);
                        // Success leaves this screen for MainActivity; cancellation and failure
                        // keep the user here with a toast.
                        dismissToActivity(intent);



                    } else {
                        // 6001 代表用户取消支付，其余代表支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            toast("取消支付");
                        } else {
                            toast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}

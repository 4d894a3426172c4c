/*
 * Lets the user withdraw part of the wallet balance to one of two payout channels. onCreate shows
 * the cached UserInfo balance at once, then getbalance asks the server for the current amount and
 * redraws it when the reply comes. The confirm button runs withdraw, which checks the entered
 * amount against the cached balance, posts it and, on success, subtracts it locally before
 * closing. UserInfo.sharedUserInfo() is the state both requests read and write.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResAccount;
import com.prirazo.btpark.bean.ResBase;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.ImageUtility;
import com.prirazo.btpark.util.MathsUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Withdraw from the wallet balance to WeChat (RechargeType "2") or Alipay ("3").
 */
public class WithdrawalActivity extends BaseActivity {

    private Context context;
    private ImageView back;
    private TextView balance;
    private EditText money;
    private RadioButton weixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        initViews();
        getbalance();
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.ic_common_back);
        View backview = findViewById(R.id.common_backview);
        ((TextView) findViewById(R.id.common_tiltle)).setText("提现");
        balance = (TextView) findViewById(R.id.withdrawal_balance);
        money = (EditText) findViewById(R.id.withdrawal_money);
        weixin = (RadioButton) findViewById(R.id.withdrawal_weixin);
        Button sure = (Button) findViewById(R.id.withdrawal_sure);
        // Fills the balance from the cache so it has a value while the getbalance request is
        // pending.
        setBalanceText();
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
                // Returning false lets the click listener still receive the gesture.
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdraw();
            }
        });
    }

    private void setBalanceText() {
        // The double balance becomes text by concatenation before MathsUtil.formatMoneyData
        // formats it.
        balance.setText(MathsUtil.formatMoneyData(UserInfo.sharedUserInfo().balance + ""));
    }

    private void getbalance() {
        JSONObject params = new JSONObject();
        try {
            // A JSONException is only printed; the request is still sent with whatever params
            // holds.
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResAccount mResAccount = (ResAccount) response;
                UserInfo.sharedUserInfo().balance = mResAccount.Data.Amount;
                setBalanceText();
            }

            // A failed refresh is silent and the cached balance stays on screen.
            @Override
            public void onFailure(String responseString) {
            }
        }, "http://203.0.113.10:7010/api/Accounts/Amount", new ResAccount(), params, null);
    }

    private void withdraw() {
        String str = money.getText().toString().trim();
        double amount;
        try {
            // Rounds to cents: 12.346 becomes 1234.6, Math.round gives 1235, so 12.35; text that
            // is not a number gives 0.
            amount = Math.round(Double.parseDouble(str) * 100) / 100.0;
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Checked after parsing because empty text also became 0; this order gives an empty field
        // its own message rather than the greater-than-zero one.
        if (str.equals("")) {
            Spanned error = Html.fromHtml("<font color='black'>请输入提现金额</font>");
            money.setError(error);
            return;
        }
        if (amount <= 0) {
            Spanned error = Html.fromHtml("<font color='black'>提现金额必须大于0</font>");
            money.setError(error);
            return;
        }
        // Compared with the cached balance, which getbalance may not have refreshed yet.
        if (amount > UserInfo.sharedUserInfo().balance) {
            Spanned error = Html.fromHtml("<font color='black'>提现金额不能大于余额</font>");
            money.setError(error);
            return;
        }
        final double amountYuan = amount;
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            // Sent as text with two decimals, e.g. 5 becomes "5.00".
            params.put("Amount", String.format(Locale.US, "%.2f", amount));
            // The checked weixin button sends "2"; otherwise "3" is sent.
            params.put("RechargeType", weixin.isChecked() ? "2" : "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // The cached balance is lowered by the amount sent without asking the server
                // again, so later screens read the reduced value.
                UserInfo.sharedUserInfo().balance -= amountYuan;
                toast("提现申请已提交");
                finish();
            }

            @Override
            public void onFailure(String responseString) {
                // The failure text is shown and the screen stays open for another try.
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/Accounts/Withdraw", new ResBase(), params, context);
    }
}

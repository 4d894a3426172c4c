/*
 * Wallet screen that shows the user's balance from the shared UserInfo and opens the recharge,
 * withdrawal and detail-list screens through pushActivity. The shared top-right text view is
 * reused as the detail link, and the withdrawal label is drawn underlined.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.ImageUtility;
import com.prirazo.btpark.util.MathsUtil;

public class BagActivity extends BaseActivity
{
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_text)
    TextView detail;
    @Bind(R.id.bag_balance)
    TextView balance;
    @Bind(R.id.bag_recharge)
    Button recharge;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.bag_tixian)
    TextView tixian;

    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag);
        context=this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUserMoneyText(UserInfo.sharedUserInfo().balance+"");//充值、提现后回到钱包时更新余额
    }

    private void initViews()
    {
        // onResume runs right after onCreate, so on first display the balance is written twice,
        // both times through setUserMoneyText.
        setUserMoneyText(UserInfo.sharedUserInfo().balance+"");
        title.setText("我的钱包");
        detail.setVisibility(View.VISIBLE);
        detail.setText("明细查询");
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next step.
        tixian.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tixian.getPaint().setAntiAlias(true);
        ButtonUtility.setButtonFocusChanged(recharge);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(context,RechargeMoneyActivity.class);
                pushActivity(i);
            }
        });
        tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent i=new Intent(context,WithdrawalActivity.class);
                pushActivity(i);
            }
        });
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                     Intent i=new Intent(context,BagDetailActivity.class);
                     pushActivity(i);
            }
        });

        detail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the touch go on to the click listener, while the text alpha
                // follows the press state.
                ImageUtility.setTextAlpha(detail,motionEvent.getAction(),context);
                return false;
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back,motionEvent.getAction());
                return false;
            }
        });
    }
    /**
     * A null or empty string shows "0.00". Any other text is passed to MathsUtil.formatMoneyData
     * and shown exactly as that method returns it.
     */
    private void setUserMoneyText(String str)
    {
        String moneyText="0.00";
        if(null!=str && !str.equals("")){
            moneyText=MathsUtil.formatMoneyData(str);
        }
        balance.setText(moneyText);
    }
}

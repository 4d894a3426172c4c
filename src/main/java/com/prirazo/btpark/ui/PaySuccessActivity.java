/*
 * Shows the result screen after a parking payment, choosing its content and its exit route from
 * the integer "type" extra of the launching intent. onCreate reads type, binds the views through
 * ButterKnife and then calls initViews. initViews fills the duration and amount text for types 0
 * to 2, or shows the alternate panel for type 3. The back area, both buttons and the hardware back
 * key share one exit rule: types 0 and 3 open OrderNewActivity and finish this screen, and any
 * other type pops back to MainActivity.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.ImageUtility;

public class PaySuccessActivity extends BaseActivity{
    @Bind(R.id.ic_common_back)ImageView back;
    @Bind(R.id.common_tiltle)TextView title;
    @Bind(R.id.common_backview)View backview;
    @Bind(R.id.pay_success_money)TextView money;
    @Bind(R.id.pay_success_timelong)TextView timelong;
    @Bind(R.id.pay_success_sure)Button sure;
    @Bind(R.id.pay_success_aftersure)Button aftersure;
    @Bind(R.id.pay_success_preview)View preview;
    @Bind(R.id.pay_success_afterview)View afterview;
    /**
     * time holds a duration in minutes for types 0 and 2, while str_timelong holds the already
     * formatted duration text passed in for type 1.
     */
    private int time;
    private String str_timelong;
    private int type;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        context=this;
        setFinishStyle(FinishStyle.FINISH_POP);
        // A missing extra defaults to 0, which selects the purchase-duration display and the
        // OrderNewActivity exit.
        type=getIntent().getIntExtra("type",0);
        // Must follow setContentView, which creates the views, and precede initViews, which
        // dereferences the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        title.setText("停车订单");

        ButtonUtility.setButtonFocusChanged(sure);
        ButtonUtility.setButtonFocusChanged(aftersure);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FINISH_NONE replaces the FINISH_POP style set in onCreate before this screen
                // opens the order page and finishes itself, while the other types return to
                // MainActivity through popToActivity.
                if(type==0||type==3){
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent intent = new Intent(context, OrderNewActivity.class);
                    presentActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                    popToActivity(intent);
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type==0||type==3){
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent intent = new Intent(context, OrderNewActivity.class);
                    presentActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                    popToActivity(intent);
                }
            }
        });
        aftersure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type==0||type==3){
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent intent = new Intent(context, OrderNewActivity.class);
                    presentActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                    popToActivity(intent);
                }
            }
        });

        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the click listener on backview
                // still fires after the back icon is updated for this action.
                ImageUtility.setImageAlpha(back,motionEvent.getAction());
                return false;
            }
        });

        // Type 1 receives timelong as a ready string, while types 0 and 2 receive it as minutes
        // and format it here; all three read money as a string and prefix the ￥ sign.
        if(type==1){
            this.str_timelong=getIntent().getStringExtra("timelong");
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            timelong.setText("停车时长："+this.str_timelong);
            money.setText("￥"+getIntent().getStringExtra("money"));
        }else if(type==0){
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            this.time=getIntent().getIntExtra("timelong", 0);
            timelong.setText("购买时长："+formateTime(this.time));
            money.setText("￥" + getIntent().getStringExtra("money"));
        }else if(type==2){
            this.time=getIntent().getIntExtra("timelong",0);
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            timelong.setText("停车时长："+formateTime(this.time));
            money.setText("￥" + getIntent().getStringExtra("money"));
        }else if(type==3){
            preview.setVisibility(View.GONE);
            afterview.setVisibility(View.VISIBLE);
        }
    }

    // Formats a duration given in minutes as hours and minutes
    private String formateTime(int time){
        // Multiples of 60, including 0, give hours only (120 gives 2小时, 0 gives 0小时); above 60
        // gives both parts (90 gives 1小时30分钟); below 60 gives minutes only (45 gives 45分钟).
        String t;
        if(time%60==0){
            t=""+time/60+"小时";
        }else{
            if(time>60){
                t=""+time/60+"小时"+time%60+"分钟";
            }else{
                t=""+time+"分钟";
            }
        }
        return t;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Returning true consumes the back key, so the default back handling does not run, and the
        // exit follows the same type rule as the click listeners.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(type==0||type==3){
                setFinishStyle(FinishStyle.FINISH_NONE);
                Intent intent = new Intent(context, OrderNewActivity.class);
                presentActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                popToActivity(intent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

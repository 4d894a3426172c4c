/*
 * Shows a parking order's berth, start time, duration and price from the Intent. When the pay
 * button is pressed, it polls the server until the order is reported finished and then opens the
 * payment-mode screen. A Timer thread only posts REFRESH_ORDER to the handler, which was created
 * on the main thread, so each request is started from there. A delayed runnable posts TIMEOUT
 * after 30 seconds unless the order has finished. The click handler, the response callbacks, the
 * timeout branch and onDestroy all share order_timer, and whichever one stops polling cancels it
 * and sets it to null.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ResHavaArrear;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.ImageUtility;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AfterOrderpayActivity extends BaseActivity
{
    /**
     * These are handler message codes for one poll tick and for the 30-second timeout. The two
     * values only need to differ.
     */
    private final static int REFRESH_ORDER=0x42;
    private final static int TIMEOUT=0x58;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.afterorderpay_berthcode)
    TextView berthcode;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.afterorderpay_parktime)
    TextView parktime;
    @Bind(R.id.afterorderpay_parktimelong)
    TextView parktimelong;
    @Bind(R.id.afterorderpay_parkprice)
    TextView parkprice;
    @Bind(R.id.afterorderpay_btnpay)
    Button btnpay;
    private Context context;
    private String str_berthcode;
    private String str_parktime;
    private String str_parktimelong;
    private String str_parkprice;
    private String str_ordercode;//用来轮询订单是否已结束，并传给支付方式界面
    private Timer order_timer=null;
    private boolean hasfinished=false;//订单是否已结束，未结束则超时提示
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what==REFRESH_ORDER)
            {
                requestOrderHaveArrears();
            }
            else if(msg.what==TIMEOUT)
            {
                //超时，刷新订单状态超过30s
                if(order_timer!=null)
                {
                    // Stops polling. A response that is already in flight can still arrive, but it
                    // will not launch payment because order_timer is now null.
                    order_timer.cancel();
                    order_timer=null;
                }
                toast("订单未正常结束，请重试");
               }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afterorderpay);
        context=this;
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        // parkprice must be a numeric string, because it is parsed with Double.parseDouble before
        // the payment screen opens.
        str_berthcode=getIntent().getStringExtra("berthcode");
        str_parktime=getIntent().getStringExtra("parktime");
        str_parktimelong=getIntent().getStringExtra("parktimelong");
        str_parkprice=getIntent().getStringExtra("parkprice");
        str_ordercode=getIntent().getStringExtra("ordercode");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending poll ticks, TIMEOUT messages and the 30-second runnable, then cancels
        // the timer so that no further ticks reach the handler.
        handler.removeCallbacksAndMessages(null);
        if(order_timer!=null)
        {
            order_timer.cancel();
            order_timer=null;
        }
    }

    private void initViews()
    {
        title.setText("支付");
        ButtonUtility.setButtonFocusChanged(btnpay);
        berthcode.setText(str_berthcode);
        parktime.setText(str_parktime);
        parktimelong.setText(str_parktimelong);
        parkprice.setText("￥"+str_parkprice);
        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
        //每隔3秒发送一个请求，最长为半分钟，刷新订单是否已结束
                if(order_timer==null)
                {
                    handler.removeCallbacksAndMessages(null);//上一轮轮询的超时不再计入
                    // The period is 3000 ms and the first delay is 0, so the first check is sent
                    // at once and then again at 3 s, 6 s and so on. That gives about ten requests
                    // before the 30 s timeout.
                    order_timer=new Timer();
                    order_timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(REFRESH_ORDER);
                        }
                    },0,3000);
                }
               // This is posted on every click, even while polling is already running, so each
               // click adds its own 30-second timeout.
               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       // hasfinished is read only when the delay expires, so an order that
                       // finished in the meantime suppresses the timeout toast.
                       if(!hasfinished)
                       handler.sendEmptyMessage(TIMEOUT);
                   }
               },30000);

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
     * Asks the server whether the order in str_ordercode has ended. Status "1" with code
     * "finished" stops polling and opens PayModeActivity. Status "0" shows the server message and
     * stops, and a transport failure shows the error and stops.
     */
    private void requestOrderHaveArrears()
    {
        JSONObject params=new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("CityCode", Constants.citycode);
            params.put("BargainOrder",str_ordercode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResHavaArrear havaArrear=(ResHavaArrear)response;
                // With status "1" but a code other than "finished", nothing happens and the next
                // tick asks again. Any status other than "1" or "0" is ignored in the same way.
                if(havaArrear.Data.status.equals("1"))
                {
                    // Because order_timer must be non-null, only the first finished response of a
                    // polling round gets through. Responses to requests that were already sent
                    // find the timer cleared and do nothing.
                    if(havaArrear.Data.code.equals("finished")&&order_timer!=null)//同一轮轮询只进一次支付
                    {
                        if(order_timer!=null) {
                            order_timer.cancel();
                            order_timer=null;
                        }
                      //可以进支付
                        hasfinished=true;
                        Intent i=new Intent(context,PayModeActivity.class);
                        i.putExtra("PayPrice",Double.parseDouble(str_parkprice));
                        i.putExtra("ArrearsOrderCode",havaArrear.Data.data.ArrearsOrderCode);
                        i.putExtra("BargainOrderCode",str_ordercode);
                        i.putExtra("parktimelong",str_parktimelong);
                        i.putExtra("type",1);
                        pushActivity(i);
                    }
                }
                else if(havaArrear.Data.status.equals("0"))
                {
                    toast(havaArrear.Data.msg);
                    if(order_timer!=null) {
                        order_timer.cancel();
                        order_timer=null;
                    }
                }
            }

            @Override
            public void onFailure(String responseString) {
                // A failure ends polling at once instead of retrying on the next tick.
                toast(responseString);
                if(order_timer!=null) {
                    order_timer.cancel();
                    order_timer=null;
                }
            }
        }, "http://203.0.113.10:7010/api/Transaction/OrderHaveArrears",new ResHavaArrear(), params, context);
    }

}

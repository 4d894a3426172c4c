/*
 * Receives the WeChat SDK callback after a payment. onCreate hands the launching intent to
 * MainActivity.api, which dispatches the response to onResp. A successful payment navigates to
 * MainActivity. A failed one waits 500 ms, then goes to the recharge or pay-mode screen chosen by
 * UserInfo.paystate, with the extra "paystate" set to "fail". Any other response type closes this
 * activity.
 */
package com.prirazo.btpark.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.ui.MainActivity;
import com.prirazo.btpark.ui.PayModeActivity;
import com.prirazo.btpark.ui.RechargeMoneyActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
		
    private Context context;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_launch);
				setFinishStyle(FinishStyle.FINISH_NONE);
				// Stored before handleIntent, because onResp and the delayed runnable build
				// intents from it.
				context = this;
				
        MainActivity.api.handleIntent(getIntent(), this);
		}

		@Override
		public void onReq(BaseReq req) {
		}

		@Override
		public void onResp(BaseResp resp) {
			// Type 5 is handled as a payment response, and errCode 0 is treated as success.
			if (resp.getType() == 5) {// 微信支付
				Log.i("WX", "errcode: " + resp.errCode);
				if (resp.errCode == 0) {// 支付成功
					
					Intent intent = new Intent(context, MainActivity.class);
					popToActivity(intent);
				} else {
					// The 500 ms delay runs on a Handler bound to the current thread's looper.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// A paystate of 1 leads to recharge and 2 to pay mode; any other value
							// navigates nowhere and leaves this activity open.
							if ( UserInfo.sharedUserInfo().paystate == 1) {
								Intent intent = new Intent(context, RechargeMoneyActivity.class);
								intent.putExtra("paystate", "fail"); 
								popToActivity(intent);
							} else if ( UserInfo.sharedUserInfo().paystate == 2) {
								Intent intent = new Intent(context, PayModeActivity.class);
								intent.putExtra("paystate", "fail"); 
								popToActivity(intent);
							}
						}
					}, 500);
				}
			} else {
				finish();
			}
		}
		
	}

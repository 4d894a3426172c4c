/*
 * Presents three roadside parking actions: park at a berth, add time, and pay. Their targets
 * depend on a park state fetched from the server when the screen is created. requestParkState
 * stores the response in parkState, which the berth and add-time handlers read; until it arrives
 * the berth handler shows a failure toast. After the state loads, a user whose PayPswState is 1 is
 * asked to enter a six-digit payment password twice, and a matching pair is sent MD5-hashed to the
 * server.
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
import com.prirazo.btpark.bean.ResParkState;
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

public class ParkLoadActivity extends BaseActivity {
    private Context context;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.parkload_berthpark)
    View berthpark;
    @Bind(R.id.parkload_nextpark)
    View nextpark;
    @Bind(R.id.parkload_payment)
    View payment;
    /**
     * Stays null until the park state request succeeds; the click handlers treat null as state
     * unknown and toast instead of navigating.
     */
    private ResParkState parkState=null;

    /**
     * First and second password entries; an empty string marks an entry not yet made, and both are
     * reset on success, on mismatch and when the dialog is closed.
     */
    private String pwdStr1 = "", pwdStr2 = "";
    AlertDialog setpaypwdDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkload);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        initViews();
        // The request runs asynchronously, so a tap that comes before its response sees parkState
        // still null.
        requestParkState();
    }



    private void initViews() {
        title.setText("路边缴费");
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

        berthpark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parkState!=null) {
                    // A not-parked message leads to the berth payment screen unless IsArrears
                    // equals 1; that case and every other message lead to the order screen
                    // instead.
                    if (parkState.Data.msg.equals("未停车")) {
                        if(parkState.Data.data.IsArrears==1){
                            // The finish style switches to FINISH_NONE before the push, so the
                            // finish() that follows does not use the pop style set in onCreate.
                            setFinishStyle(FinishStyle.FINISH_NONE);
                            Intent intent = new Intent(context, OrderNewActivity.class);
                            pushActivity(intent);
                            finish();
                        }else{
                            Intent intent = new Intent(context, BerthPayActivity.class);
                            // For city code 441700 the payment screen opens in TYPE_AFTER mode
                            // with no MinUnit extra; every other city gets TYPE_PARK plus the
                            // MinUnit from the park state.
                            if(Constants.citycode.equals("441700")) {
                                intent.putExtra("type", BerthPayActivity.TYPE_AFTER);
                            }else{
                                intent.putExtra("MinUnit",parkState.Data.MinUnit);
                                intent.putExtra("type", BerthPayActivity.TYPE_PARK);
                            }
                            pushActivity(intent);
                        }
                    } else {
                        setFinishStyle(FinishStyle.FINISH_NONE);
                        Intent intent = new Intent(context, OrderNewActivity.class);
                        pushActivity(intent);
                        finish();
                    }
                }else{
                    toast("停车状态获取失败");
                }
            }
        });

        nextpark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a park order, the add-time screen needs MinUnit from parkState. With
                // one, the success screen opens directly and parkState is never read.
                if(!UserInfo.sharedUserInfo().isParkOrder) {
                    // the park state request may not have finished or may have failed
                    if (parkState == null) {
                        toast("停车状态获取失败");
                        return;
                    }
                    Intent intent = new Intent(context, BerthPayActivity.class);
                    intent.putExtra("type", BerthPayActivity.TYPE_ADDTIME);
                    intent.putExtra("MinUnit",parkState.Data.MinUnit);
                    pushActivity(intent);
                }else{
                    Intent intent = new Intent(context, AddtimeSuccessActivity.class);
                    pushActivity(intent);
                }
            }
        });

        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent intent = new Intent(context, PaymentActivity.class);
                        intent.putExtra("type",1);
                        pushActivity(intent);
            }
        });
    }

    /**
     * Posts the access token and city code. On success the response, parsed as ResParkState, is
     * stored and passed to setOrderState; on failure the returned message is toasted.
     */
    public void requestParkState() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
                              @Override
                              public void onSuccess(Object response) {
                                  parkState = (ResParkState) response;
                                  setOrderState(parkState.Data);
                                  // Chaining the prompt to this response means it appears only
                                  // after the park state has loaded, and again on each later
                                  // successful request while the state is still 1.
                                  if(UserInfo.sharedUserInfo().PayPswState==1){
                                      showsetpwddialog();
                                  }
                              }

                              @Override
                              public void onFailure(String responseString) {
                                  toast(responseString);
                              }
                          }, "http://203.0.113.1:7010/api/Transaction/Parking", new ResParkState(), params, context
        );
    }

    /**
     * Sends only pwdStr2, hashed with CommonUtility.md5, so the caller must invoke it before the
     * stored entries are cleared.
     */
    private void requestsetpaypwd() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("PayPsw", CommonUtility.md5(pwdStr2));
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
                              @Override
                              public void onSuccess(Object response) {
                                  toast("设置成功！");
                                  // Updating the cached state to 2 stops later park state
                                  // responses from reopening the prompt, which shows only for
                                  // state 1.
                                  UserInfo.sharedUserInfo().PayPswState = 2;
                              }

                              @Override
                              public void onFailure(String responseString) {
                                  toast(responseString);
                              }
                          }, "http://203.0.113.1:7010/api/Users/SetPayPassword", new ResBase<String>(), params, null
        );
    }

    private void showsetpwddialog() {
        pwdStr1 = "";//返回键关掉的上一个对话框可能留下第一次输入
        pwdStr2 = "";
        setpaypwdDialog = new AlertDialog.Builder(context).create();
        setpaypwdDialog.show();
        // Outside touches do not close the dialog, which leaves the del icon as its close control.
        setpaypwdDialog.setCanceledOnTouchOutside(false);
        final Window window = setpaypwdDialog.getWindow();
        // The layout is installed on the window after show(), replacing the dialog's default
        // content.
        window.setContentView(R.layout.dialog_setpaypwd);
        window.setWindowAnimations(R.style.PopupWindowTheme);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Offsets the dialog down from the top by a sixth of the stored screen height; a height of
        // 1920 gives a y of 320.
        lp.y = BotongparkApplacation.getHEIGHT() / 6;
        window.setAttributes(lp);

        // Clearing these flags lets the dialog window take focus and the soft keyboard, so the
        // password field can receive typed input.
        setpaypwdDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setpaypwdDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        ImageView del = (ImageView) window.findViewById(R.id.dialog_setpaypwd_del);
        final TextView content = (TextView) window.findViewById(R.id.dialog_setpaypwd_content);
        final GroupEditTextView pwd = (GroupEditTextView) window.findViewById(R.id.dialog_setpaypwd_group_editText);
        // Focus and the keyboard request are delayed 100 ms, which gives the newly shown dialog
        // time to settle before showSoftInput is called.
        pwd.getEditView().postDelayed(new Runnable() {
            @Override
            public void run() {
                pwd.getEditView().setFocusable(true);
                pwd.getEditView().setFocusableInTouchMode(true);
                pwd.getEditView().requestFocus();
                InputMethodManager inputManager = (InputMethodManager) pwd.getEditView().getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(pwd.getEditView(), 0);
            }

        }, 100);
        pwd.setinputtype(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pwd.setheight(CommonUtility.dip2px(36f));
        pwd.settextsize(20f);
        pwd.setOnInputFinishListener(new GroupEditTextView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String str) {
                // Only a six-character entry is acted on. For example, 123456 then 123456 sends
                // the password and closes the dialog; 123456 then 654321 toasts, clears both
                // entries and returns to the first prompt.
                if (str.length() == 6) {
                    String tmppwd = str;
                    if (pwdStr1.equals("")) {
                        pwdStr1 = tmppwd;
                        content.setText("请再次输入支付密码");
                        pwd.cleartextStr();
                    } else {
                        if (pwdStr2.equals("")) {
                            pwdStr2 = tmppwd;
                            if (pwdStr1.equals(pwdStr2)) {
                                // Called before pwdStr2 is cleared because requestsetpaypwd reads
                                // it while building the request.
                                requestsetpaypwd();
                                setpaypwdDialog.dismiss();
                                // Nulling the field makes the del handler's null check skip a
                                // second dismiss.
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

        // Closing through del also discards any partial entry, so the next prompt starts again
        // from the first entry.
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
}

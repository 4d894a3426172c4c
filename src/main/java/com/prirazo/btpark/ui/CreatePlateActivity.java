/*
 * Lets the user build a plate number from a prefix picked in a bottom wheel dialog plus typed
 * characters, sends it to the server and hands it back to the calling activity. onCreate inflates
 * the layout, binds the fields and then wires the listeners in initViews. The prefix button opens
 * showAbcDialog, whose confirm writes the province and letter into that button's text and
 * remembers the wheel positions. The confirm button joins that text with the typed characters and
 * passes the result to requestPlateNo, which on RetCode 0 sets RESULT_OK with the plate under the
 * "carno" extra and finishes.
 */
package com.prirazo.btpark.ui;

import android.app.Activity;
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
import android.widget.EditText;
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
import com.prirazo.btpark.ui.widget.WheelView;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.ImageUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePlateActivity extends BaseActivity {


    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.numberField)
    EditText carnum;
    @Bind(R.id.common_backview)
    View backview;

    @Bind(R.id.createcar_sure)
    Button sure;


    @Bind(R.id.createcar_abc)
    Button abc;

    private Context context;
    /**
     * Full plate last submitted; the success callback reads it to fill the result extra.
     */
    private String str_carno;
    /**
     * Items last confirmed in the wheel dialog.
     */
    private String str_pro, str_abc;
    private WheelView wheel_province, wheel_abc;
    /**
     * Copies of Constants.PROVINCES and Constants.ABC, built once in initViews and reused as wheel
     * items each time the dialog opens.
     */
    private List<String> component_pro, component_abc;
    /**
     * Wheel positions applied when the dialog opens; they start at 2 and 1 and change only when
     * the dialog is confirmed, so cancelling keeps the earlier choice.
     */
    private int index_pro = 2, index_abc = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_creatcar);
        setFinishStyle(FinishStyle.FINISH_POP);

        // Binding has to follow setContentView so the ids exist, and come before initViews, which
        // reads the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        ButtonUtility.setButtonFocusChanged(sure);
        ButtonUtility.setButtonFocusChanged(abc);
        title.setText("添加车牌");
        component_pro = new ArrayList<>();
        component_abc = new ArrayList<>();
        for (String temp : Constants.PROVINCES) {
            component_pro.add(temp);
        }
        for (String temp : Constants.ABC) {
            component_abc.add(temp);
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String carno = carnum.getText().toString().trim();
                String ABC = abc.getText().toString().trim();
                // Only a minimum of five trimmed characters is checked; shorter input shows a
                // toast and nothing is sent.
                if (carno.length() < 5) {
                    toast("请输入正确的车牌号");
                    return;
                }
                // The prefix is the abc button's visible text, e.g. a confirmed province "P" and
                // letter "A" with typed "12345" give "PA12345".
                str_carno = ABC + carno;
                requestPlateNo(str_carno);

            }
        });
        abc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAbcDialog();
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
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                // Returning false leaves the event unconsumed, so after the icon's alpha changes
                // the click listener above still finishes the activity.
                return false;
            }
        });

    }

    /*
    请求添加车牌号
     */
    private void requestPlateNo(String sCarNo) {
        // The body carries the session's AccessToken and the full plate; a new ResBase goes along
        // with the request, and onSuccess casts the response to that type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            jsonObject.put("CarNo", sCarNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResBase res = (ResBase) response;
                // Only RetCode 0 sets a result and closes the screen.
                if (res.RetCode == 0) {//添加成功
                    Intent i = new Intent();
                    i.putExtra("carno", str_carno);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                } else if (res.RetCode == 4) {

                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "http://203.0.113.10:7010/api/Cars/Create", new ResBase(), jsonObject, context);
    }

    /**
     * Holds the latest wheel dialog so its buttons can dismiss it; each showAbcDialog call
     * replaces it with a new one.
     */
    AlertDialog dialog;

    private void showAbcDialog() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown, which would replace custom content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_abc);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupWindowTheme);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the bottom-anchored dialog to the width returned by
        // BotongparkApplacation.getWIDTH().
        lp.width = BotongparkApplacation.getWIDTH();
        window.setAttributes(lp);

        // These locals shadow the activity's sure field, so inside this method sure is the
        // dialog's confirm text, not the submit button.
        TextView sure, cancel;
        sure = (TextView) window.findViewById(R.id.dialog_abc_sure);
        cancel = (TextView) window.findViewById(R.id.dialog_abc_cancel);

        wheel_province = (WheelView) window.findViewById(R.id.wheel_province);
        wheel_abc = (WheelView) window.findViewById(R.id.wheel_abc);

        wheel_province.setItems(component_pro);//添加地区选择
        // Restores the last confirmed positions so reopening the dialog shows the previous choice.
        wheel_province.setSeletion(index_pro);
        wheel_abc.setItems(component_abc);//添加字母选择
        wheel_abc.setSeletion(index_abc);

        wheel_abc.bringToFront();
        wheel_province.bringToFront();
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The button shows province followed by letter, and that combined text becomes the
                // plate prefix on submit; the indices are saved so the next dialog opens on the
                // same items.
                str_pro = wheel_province.getSeletedItem();
                str_abc = wheel_abc.getSeletedItem();
                abc.setText(str_pro + str_abc);
                index_pro = wheel_province.getSeletedIndex();
                index_abc = wheel_abc.getSeletedIndex();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing without reading the wheels leaves abc's text and the saved indices as
                // they were.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }
}

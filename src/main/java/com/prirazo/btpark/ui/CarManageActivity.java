/*
 * Shows the user's plates in a list, or an empty-state view when there are none, and opens
 * CreatePlateActivity to add one. The data lives in the static MainActivity.resCarno shared across
 * screens: onCreate renders it if loaded, otherwise requestcarnoinfo fetches and stores it first.
 * After an add returns RESULT_OK, onActivityResult appends the plate to that shared list and
 * refreshes the adapter.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.CarnoInfo;
import com.prirazo.btpark.bean.ResCarno;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.adapter.CarmanageAdapter;
import com.prirazo.btpark.util.ImageUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车牌管理的activity
 */
public class CarManageActivity extends BaseActivity {
    @Bind(R.id.ic_common_back)
    ImageView back;

    @Bind(R.id.common_tiltle)
    TextView title;

    //添加车牌
    @Bind(R.id.common_text)
    TextView add_car;

    //返回键部分的动画
    @Bind(R.id.common_backview)
    View backview;

    @Bind(R.id.carmanage_empty)
    View empty;
    @Bind(R.id.carmanage_carlist)
    ListView carlist;

    private TextView addcar;

    private Context context;

    private CarmanageAdapter adapter;

    /**
     * Starts empty; once data arrives it is reassigned to the shared
     * MainActivity.resCarno.Data.Items list itself, so adding to either one changes both.
     */
    private List<CarnoInfo> carnoInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carmanage);
        context=this;

        setFinishStyle(FinishStyle.FINISH_POP);

        // Binding must come before initViews, which uses the bound title, carlist, backview and
        // add_car; before this call they are null.
        ButterKnife.bind(this);
        initViews();
        if (MainActivity.resCarno==null){
            requestcarnoinfo();
        }else {
            // An empty cached list switches to the empty view and turns the header text into a
            // second way to add a plate.
            if (MainActivity.resCarno.Data.Items.size() == 0) {
                empty.setVisibility(View.VISIBLE);
                carlist.setVisibility(View.GONE);
                add_car.setVisibility(View.VISIBLE);
                add_car.setText("新车牌");
            }else{
                carlist.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                carnoInfos=MainActivity.resCarno.Data.Items;
                adapter.setCarnoInfos(carnoInfos);
            }
        }

    }

    private void initViews() {
        title.setText("车牌管理");

        // The footer is inflated without a parent and added before setAdapter, so the add-plate
        // row sits after the last plate in the list.
        View view= LayoutInflater.from(context).inflate(R.layout.bottom_carmanage,null);
        addcar=(TextView)view.findViewById(R.id.bottom_addcar);

        carlist.addFooterView(view);
        adapter=new CarmanageAdapter(context);
        carlist.setAdapter(adapter);



        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, CreatePlateActivity.class);
                startActivityForResult(mIntent, 1);//判断添加车牌页面是否有返回
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Returning false leaves the touch unconsumed, so the back icon's alpha follows each touch
        // action while the click listener above still fires finish().
        backview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {

                ImageUtility.setImageAlpha(back, motionEvent.getAction());

                return false;
            }
        });

        add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, CreatePlateActivity.class);
                startActivityForResult(mIntent, 1);//判断添加车牌页面是否有返回
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        add_car.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {

                ImageUtility.setTextAlpha(add_car, motionEvent.getAction(), context);

                return false;
            }
        });

    }

    private void requestcarnoinfo(){
        JSONObject params=new JSONObject();
        try {
            // A JSONException here is only printed; the request is still posted with whatever
            // params holds.
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // The reply is cached in MainActivity whatever its RetCode, so a later onCreate
                // reads this reply instead of fetching again.
                ResCarno resCarno=(ResCarno) response;
                MainActivity.resCarno=resCarno;
                // RetCode 0 shows the list and RetCode 4 the empty state; other codes, and
                // onFailure, leave the views as they are.
                if (resCarno.RetCode==0){
                    carlist.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    carnoInfos=MainActivity.resCarno.Data.Items;
                    adapter.setCarnoInfos(carnoInfos);
                }else if (resCarno.RetCode==4){
                    empty.setVisibility(View.VISIBLE);
                    carlist.setVisibility(View.GONE);
                    add_car.setVisibility(View.VISIBLE);
                    add_car.setText("新车牌");
                }

            }

            @Override
            public void onFailure(String responseString) {}
        },"http://203.0.113.1:7010/api/Cars/List",new ResCarno(),params,context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; request code 1 is the only request this screen starts.
        if (resultCode==RESULT_OK){
            if (MainActivity.resCarno==null){//车牌列表未取到，重新获取（已含新车牌）
                requestcarnoinfo();
                return;
            }
            // The new plate arrives as the string extra carno; only CarNo is set on the new
            // CarnoInfo before it is appended to the shared list and handed to the adapter again.
            String carno=data.getStringExtra("carno");
            CarnoInfo carnoInfo=new CarnoInfo();
            carnoInfo.CarNo=carno;
            MainActivity.resCarno.Data.Items.add(carnoInfo);
            carnoInfos=MainActivity.resCarno.Data.Items;
            adapter.setCarnoInfos(carnoInfos);
            // Adding the first plate to an empty list flips the screen from the empty view to the
            // list.
            if (carlist.getVisibility()!=View.VISIBLE){
                carlist.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
            }
        }
    }

}

/*
 * Lets the user pick a licence plate from the list held in MainActivity.resCarno, or add a new
 * one. onCreate reads the "type" extra. With "ordercar" (type 1), a tapped plate opens
 * OrderNewActivity and this screen finishes. With "outtimecar" (type 2), the plate goes back to
 * the caller through setResult. The add-plate button starts CreatePlateActivity for a result, and
 * onActivityResult appends the returned plate to the shared list and rebuilds the adapter.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.CarnoInfo;
import com.prirazo.btpark.bean.ResCarno;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.ui.adapter.CarListAdapter;
import com.prirazo.btpark.util.ImageUtility;

import java.util.ArrayList;
import java.util.List;

public class PlatePayActivity extends BaseActivity
{


    @Bind(R.id.ic_common_back)
    ImageView         back;//返回按钮
    @Bind(R.id.common_tiltle)
    TextView          title;//标题
    @Bind(R.id.common_backview)
    View            backview;//返回按钮居中布局
    @Bind(R.id.common_text)
    TextView        addcar;//新增车牌

    @Bind(R.id.platepay_carlist)
    ListView        carlist;//车牌列表

    private CarListAdapter    adapter;
    private Context           context;
    private List<CarnoInfo>  carnoInfos = new ArrayList<CarnoInfo>();
    /**
     * Any other value of the "type" extra leaves this at 0, and then tapping a plate does nothing.
     */
    private int     type=0;//使用车牌的类型 1 代缴车位费 2 按车位收费 停车出场时还停车费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platepay);
        context=this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);

        if (getIntent().getStringExtra("type").equals("ordercar"))
        {
            //预约车位时的车牌选择
            type=1;
        }else if (getIntent().getStringExtra("type").equals("outtimecar"))
        {
            //停车时长计时 车离开当前车位的车牌选择
            type=2;
        }
        initViews();

    }

    private void initViews() {
        title.setText("选择要缴费的车牌");
        addcar.setVisibility(View.VISIBLE);
        addcar.setText("新车牌");


        // carnoInfos refers to the same list object as MainActivity.resCarno.Data.Items, not a
        // copy, so additions made through either name are seen by both.
        carnoInfos= MainActivity.resCarno.Data.Items;
        adapter=new CarListAdapter(context,carnoInfos);
        carlist.setAdapter(adapter);

        carlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {


                // position indexes carnoInfos, the same list the adapter was built from, so the
                // tapped row and the plate read here match.
                if (type==1)
                {
                    //带选中的车牌进入预约页面
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    // The finish style is switched to FINISH_NONE before OrderNewActivity is
                    // pushed and this screen finishes, in place of the FINISH_POP set in onCreate.
                    Intent i=new Intent(context,OrderNewActivity.class);
                    i.putExtra("PlateNumber",carnoInfos.get(position).CarNo);
                    pushActivity(i);
                    finish();
                }else
                if (type==2)
                {
                    //返回车牌给 停车详情页面
                    Intent i=new Intent();
                    i.putExtra("PlateNumber",carnoInfos.get(position).CarNo);
                    setResult(RESULT_OK, i);
                    finish();
                }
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

        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(context,CreatePlateActivity.class);

                // Started with request code 1. onActivityResult checks only the result code, not
                // the request code.
                startActivityForResult(i, 1);
                // 从右边划入效果
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
        addcar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setTextAlpha(addcar,motionEvent.getAction(),context);
                return false;
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The returned "carno" becomes a new CarnoInfo appended to MainActivity's shared list, so
        // other screens reading resCarno see it too. A new adapter over that list is then set on
        // the ListView.
        if (resultCode == RESULT_OK)//添加车牌 后回调
        {
            String carno = data.getStringExtra("carno");
            CarnoInfo mCarnoInfo=new CarnoInfo();
            mCarnoInfo.CarNo=carno;
            MainActivity.resCarno.Data.Items.add(mCarnoInfo);
            carnoInfos= MainActivity.resCarno.Data.Items;
            adapter=new CarListAdapter(context,carnoInfos);
            carlist.setAdapter(adapter);
        }
    }
}

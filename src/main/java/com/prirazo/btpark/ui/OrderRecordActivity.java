/*
 * Shows the user's parking order history in two tabs, entry orders (state 1) and exit orders
 * (state 0), paged from a server endpoint. onCreate requests the first entry page. The tab
 * listeners swap highlighting, set state, and either show the tab's cached list or request it if
 * none has loaded; pull-up requests the next page for the current tab. Each tab keeps its own list
 * and lastID cursor. The response callback drops results for a tab no longer selected, appends
 * orders not yet held, advances the cursor and toggles between the list and the empty view on the
 * one shared adapter.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.OrderRecordinfo;
import com.prirazo.btpark.bean.ResOrderRecord;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.adapter.OrderlistAdapter;
import com.prirazo.btpark.util.ImageUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRecordActivity extends BaseActivity{

    @Bind(R.id.orderrecord_inorder)             TextView inorder;
    @Bind(R.id.orderrecord_outorder)            TextView outorder;
    @Bind(R.id.orderrecord_list)                PullToRefreshListView order_list;
    @Bind(R.id.orderrecord_backview)            View backview;
    @Bind(R.id.orderrecord_back)                ImageView back;
    @Bind(R.id.orderreocrd_empty)               View empty;

    private Context context;
    /**
     * Also sent as the BargainOrderType string, and compared with that string in the response
     * callback to spot results for a tab that is no longer shown.
     */
    private int state=1;//1进场 0出场
    /**
     * One adapter serves both tabs; each tab switch or successful response hands it the list of
     * the tab being shown.
     */
    private OrderlistAdapter adapter;
    /**
     * Null means the tab has never loaded, so a tab click triggers a request; an empty list means
     * it loaded with no orders, so the empty view shows instead.
     */
    private List<OrderRecordinfo> in_orderRecordinfos;
    private List<OrderRecordinfo> out_orderRecordinfos;
    /**
     * Paging cursors sent as lastID; both start at 0 (outlastID by Java's default for int fields)
     * and advance to the server's lastID only after a page leaves the tab's list non-empty.
     */
    private int outlastID;
    private int inlastID=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderrecord);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        initviews();

        // Loads the first entry page, since state starts at 1.
        requestOrderlist(context,state + "");
    }

    private void initviews() {
        order_list.setShowIndicator(false);
        adapter = new OrderlistAdapter(context);
        order_list.setAdapter(adapter);
        // Entry tab click: the cached branch makes no request, so once a tab has loaded, newer
        // orders reach it only by pulling up.
        inorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inorder.setBackgroundResource(R.drawable.left_white_shape);
                outorder.setBackgroundResource(R.drawable.right_transparent_shape);
                inorder.setTextColor(getResources().getColor(R.color.title_bg));
                outorder.setTextColor(getResources().getColor(R.color.white));
                state=1;
                if(in_orderRecordinfos!=null){
                    if(in_orderRecordinfos.size()==0){
                        empty.setVisibility(View.VISIBLE);
                        order_list.setVisibility(View.GONE);
                    }else {
                        empty.setVisibility(View.GONE);
                        order_list.setVisibility(View.VISIBLE);
                        adapter.setOrderRecordinfos(in_orderRecordinfos);
                    }
                }else{
                    requestOrderlist(context,state+"");
                }
            }
        });
        // Same flow as the entry tab handler, for exit orders with state 0 and the exit list.
        outorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outorder.setBackgroundResource(R.drawable.left_white_shape);
                inorder.setBackgroundResource(R.drawable.right_blue_shpae);
                outorder.setTextColor(getResources().getColor(R.color.title_bg));
                inorder.setTextColor(getResources().getColor(R.color.white));
                state=0;
                if(out_orderRecordinfos!=null){
                    if(out_orderRecordinfos.size()==0){
                        empty.setVisibility(View.VISIBLE);
                        order_list.setVisibility(View.GONE);
                    }else {
                        empty.setVisibility(View.GONE);
                        order_list.setVisibility(View.VISIBLE);
                        adapter.setOrderRecordinfos(out_orderRecordinfos);
                    }
                }else{
                    requestOrderlist(context,state+"");
                }
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hands each touch action and the back icon to ImageUtility.setImageAlpha; returning false
        // leaves the event unconsumed so the click listener still finishes the activity.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
        order_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
                requestOrderlist(null,state+"");
            }
        });
    }

    /**
     * Builds a request for the tab given as "1" or "0" and posts it; the merge happens later in
     * the callback. Example: the first entry request sends pageSize 10, lastID 0 and
     * BargainOrderType "1". A JSONException is only printed, and the post still goes out with
     * whatever fields were set.
     */
    private void requestOrderlist(Context context,final String BargainOrderType) {
        JSONObject params=new JSONObject();
        try {
            params.put("AccessToken",UserInfo.sharedUserInfo().AccessToken);
            params.put("pageSize",10);
            if(BargainOrderType.equals("1")){
                params.put("lastID",inlastID);
            }else {
                params.put("lastID",outlastID);
            }
            params.put("CityCode", Constants.citycode);
            params.put("orderstatus","");
            params.put("BargainOrderType",BargainOrderType);//0:出场订单 1:入场订单
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Completed before the tab check so the pull-up indicator stops even when the
                // result is dropped.
                order_list.onRefreshComplete();
                if(!BargainOrderType.equals(state+"")){//已切换到另一页签，丢弃旧页签的结果
                    // A dropped result leaves that tab's list as it was, so if it was still null
                    // the next click on that tab requests again.
                    return;
                }
                ResOrderRecord res= (ResOrderRecord) response;
                if(BargainOrderType.equals("1")){
                    //入场
                    if(in_orderRecordinfos==null){
                        // Created on the tab's first kept response, so from here on the tab counts
                        // as loaded even if nothing is added.
                        in_orderRecordinfos=new ArrayList<>();
                    }
                    if(res.RetCode==0){
                        if(res.Data.Items!=null){
                            // An empty page after earlier pages means no more orders; returning
                            // keeps the list, cursor and views unchanged. An empty first page
                            // falls through and shows the empty view.
                            if(res.Data.Items.size()==0&&in_orderRecordinfos.size()>0){
                                return;
                            }
                            // Skips orders already held, matched by BargainOrderCode, so repeated
                            // or overlapping pages add nothing twice; e.g. holding A and B and
                            // receiving B and C adds only C.
                            for (OrderRecordinfo info:res.Data.Items) {
                                if(!contains(info,1)){
                                    in_orderRecordinfos.add(info);
                                }
                            }
                            if(in_orderRecordinfos!=null){
                                if(in_orderRecordinfos.size()==0){
                                    empty.setVisibility(View.VISIBLE);
                                    order_list.setVisibility(View.GONE);
                                }else {
                                    // The cursor advances only here, once the list holds at least
                                    // one order.
                                    inlastID=res.Data.lastID;
                                    empty.setVisibility(View.GONE);
                                    order_list.setVisibility(View.VISIBLE);
                                    adapter.setOrderRecordinfos(in_orderRecordinfos);
                                }
                            }else {
                                empty.setVisibility(View.VISIBLE);
                                order_list.setVisibility(View.GONE);
                            }
                        }
                    }else if(res.RetCode==4){
                        if(in_orderRecordinfos.size()==0){
                            empty.setVisibility(View.VISIBLE);
                            order_list.setVisibility(View.GONE);
                        }
                    }
                }else if(BargainOrderType.equals("0")){
                    if(out_orderRecordinfos==null){
                        out_orderRecordinfos=new ArrayList<>();
                    }
                    if(res.RetCode==0){
                        if(res.Data.Items!=null){
                            if(res.Data.Items.size()==0&&out_orderRecordinfos.size()>0){
                                return;
                            }
                            for (OrderRecordinfo info:res.Data.Items) {
                                if(!contains(info,0)){
                                    out_orderRecordinfos.add(info);
                                }
                            }
                            if(out_orderRecordinfos!=null){
                                if(out_orderRecordinfos.size()==0){
                                    empty.setVisibility(View.VISIBLE);
                                    order_list.setVisibility(View.GONE);
                                }else {
                                    outlastID=res.Data.lastID;
                                    empty.setVisibility(View.GONE);
                                    order_list.setVisibility(View.VISIBLE);
                                    adapter.setOrderRecordinfos(out_orderRecordinfos);
                                }
                            }else {
                                empty.setVisibility(View.VISIBLE);
                                order_list.setVisibility(View.GONE);
                            }
                        }else{
                            empty.setVisibility(View.VISIBLE);
                            order_list.setVisibility(View.GONE);
                        }
                    }else if(res.RetCode==4){
                        if(out_orderRecordinfos.size()==0){
                            empty.setVisibility(View.VISIBLE);
                            order_list.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String responseString) {
                order_list.onRefreshComplete();
                toast(responseString);
                empty.setVisibility(View.VISIBLE);
            }
        },"http://203.0.113.10:7010/api/Parkings/GetParkHistoryOrderList",new ResOrderRecord(),params,context);
    }

    /**
     * Linear scan of the chosen tab's list, 1 for entry and 0 for exit, matching BargainOrderCode
     * with ==; the list must already exist, which the callback ensures before calling, and any
     * other type returns false.
     */
    private Boolean contains(OrderRecordinfo orderRecordinfo,int type) {
        if(type==1){
            for (OrderRecordinfo o:in_orderRecordinfos) {
                if(orderRecordinfo.BargainOrderCode==o.BargainOrderCode){
                    return true;
                }
            }
            return false;
        }else if(type==0){
            for (OrderRecordinfo o:out_orderRecordinfos) {
                if(orderRecordinfo.BargainOrderCode==o.BargainOrderCode){
                    return true;
                }
            }
            return false;
        }else {
            return false;
        }
    }
}

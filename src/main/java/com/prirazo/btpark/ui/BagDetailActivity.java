/*
 * Loads the user's account transaction history page by page, ten items per request, into a
 * pull-to-refresh list. Each request sends LastId as a cursor. Each successful response is merged
 * into bagDetailInfos without duplicate bill ids, the whole list goes to the adapter, and LastId
 * moves to the value the server returned. Pulling up from the end asks for the next page, and that
 * pull stays enabled only while the last page came back full. While nothing has been loaded, the
 * empty view replaces the list.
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
import com.prirazo.btpark.bean.BagDetailInfo;
import com.prirazo.btpark.bean.ResBagDetail;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.adapter.BagListAdapter;
import com.prirazo.btpark.util.ImageUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BagDetailActivity extends BaseActivity
{
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.bagdetail_list)
    PullToRefreshListView bagdetail_list;
    @Bind(R.id.bagdetail_empty)
    View empty;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.ic_common_back)
    ImageView back;

    private BagListAdapter adapter;
    private Context context;
    /**
     * Collects every loaded page and is never cleared, so it grows for the life of the activity.
     */
    private List<BagDetailInfo>bagDetailInfos=new ArrayList<>();
    /**
     * Paging cursor sent as lastID. It is 0 for the first request, then whatever the server
     * returned with the last non-empty result.
     */
    private int LastId=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bagdetail);
        context=this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        initViews();
        // The first load passes the activity as the context, while pull-up loads pass null.
        requestBagDetail(context);
    }

    private void initViews()
    {
        title.setText("明细查询");
        bagdetail_list.setShowIndicator(false);
        adapter=new BagListAdapter(context);
        bagdetail_list.setAdapter(adapter);
        bagdetail_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down does nothing here, and the mode is later set only to pull-from-end or
            // disabled.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
                requestBagDetail(null);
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

    private void requestBagDetail(Context context)
    {
        JSONObject params=new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("pageSize", 10);
            params.put("lastID", LastId);
        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Ends the refresh animation before anything else, so the list never stays
                // spinning, whatever the return code.
                bagdetail_list.onRefreshComplete();
                ResBagDetail bagDetail=(ResBagDetail)response;
                if(bagDetail.RetCode==0)
                {
                    if(bagDetail.Data.Items!=null)
                    {
                        for(BagDetailInfo bagDetailInfo:bagDetail.Data.Items)
                        {
                            // Rows whose Meb_BillDetailsID is already present are skipped, so a
                            // page that overlaps the previous one adds nothing twice.
                            if(!contains(bagDetailInfo))
                            bagDetailInfos.add(bagDetailInfo);
                        }
                    }

                  if(bagDetailInfos!=null)
                  {
                      if(bagDetailInfos.size()==0) {
                          empty.setVisibility(View.VISIBLE);
                          bagdetail_list.setVisibility(View.GONE);
                      }

                      else
                      {
                          // LastId only moves forward when at least one item has been loaded in
                          // total.
                          LastId=bagDetail.Data.LastId;
                          adapter.setBagInfos(bagDetailInfos);
                          // A full page of 10 items means more may follow, so pull-up stays
                          // enabled. A shorter page, for example 7 items, disables it.
                          if(bagDetail.Data.Items!=null&&bagDetail.Data.Items.size()>=10)
                          bagdetail_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                          else bagdetail_list.setMode(PullToRefreshBase.Mode.DISABLED);
                      }
                  }
                   else {
                      empty.setVisibility(View.VISIBLE);
                      bagdetail_list.setVisibility(View.GONE);
                  }
                }
                else if(bagDetail.RetCode==4)
                {
                    // RetCode 4 shows the empty view only if nothing has been loaded yet, and
                    // leaves an existing list in place.
                    if(bagDetailInfos.size()==0) {
                        empty.setVisibility(View.VISIBLE);
                        bagdetail_list.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onFailure(String responseString) {
                // A failure only stops the refresh animation. No message is shown and LastId is
                // kept, so the next pull asks for the same page again.
                bagdetail_list.onRefreshComplete();
            }
        }, "http://203.0.113.10:7010/api/Accounts/AmountList",new ResBagDetail(), params, context);
    }


    /**
     * Scans the loaded items one by one, comparing Meb_BillDetailsID. It returns true at the first
     * match and false when the list is empty or nothing matches.
     */
    private Boolean contains(BagDetailInfo bagDetailInfo)
    {
        Boolean b=false;
        for(BagDetailInfo bagDetailInfo1:bagDetailInfos)
        {
            if(bagDetailInfo.Meb_BillDetailsID==bagDetailInfo1.Meb_BillDetailsID)
            {
                b=true;
                break;
            }
        }
        return  b;
    }
}

/*
 * Shows unpaid parking bills in two tabs: the overtime tab shows a pending-payment list fetched
 * with the user's access token, and the notapply tab shows a plate-number query form with its
 * results. onCreate binds the views, initViews wires the tab switches, the plate picker, the query
 * button and pull-up paging, and then the first pending-payment page is requested. Pending
 * payments page by a lastID cursor returned from the server, and plate results page by a pageindex
 * counter. Both lists append only orders whose ArrearsOrderCode is not already held, and the two
 * tabs share one empty view.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.OutTimeInfo;
import com.prirazo.btpark.bean.PayBackInfo;
import com.prirazo.btpark.bean.ResCarno;
import com.prirazo.btpark.bean.ResOutTime;
import com.prirazo.btpark.bean.ResPayBack;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.adapter.OutTimeListAdapter;
import com.prirazo.btpark.ui.adapter.PaymentListAdapter;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.ImageUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {
    private Context context;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.payment_overtime)
    TextView overtime;
    @Bind(R.id.payment_notapply)
    TextView notapply;
    @Bind(R.id.payment_list)
    PullToRefreshListView payment_list;
    @Bind(R.id.outtime_list)
    PullToRefreshListView outtime_list;
    @Bind(R.id.payment_empty)
    View empty;
    @Bind(R.id.payment_ed_carnum)
    TextView carnum;
    @Bind(R.id.payment_query)
    Button query;
    @Bind(R.id.payment_view_query)
    View queryview;
    private PaymentListAdapter adapter;
    private OutTimeListAdapter outTimeListAdapter;
    /**
     * Trimmed plate text from the last accepted query; pull-up paging reuses it, so later pages
     * follow that plate even if the field is edited afterwards.
     */
    private String car_num;
    /**
     * 停车缴费列表
     */
    private List<PayBackInfo> payBackInfos = new ArrayList<>();
    /**
     * 超时停车列表
     */
    private List<OutTimeInfo> outTimeInfos = new ArrayList<>();
    /**
     * Cursor for the pending-payment list: it starts at 0, is sent as lastID, and is replaced by
     * the lastID of each RetCode 0 response that carries items.
     */
    private int lastID = 0;
    /**
     * Page number for plate results: a query resets it to 1, each pull-up raises it, and it drops
     * again when a page fails or returns nothing, so the next pull-up asks for that page again.
     * Example: at page 2 a pull-up sends 3, and if the status is "0" it falls back to 2.
     */
    private int pageindex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        // Binding must come before initViews, which uses the bound fields right away; the first
        // pending-payment page is requested only after the adapters are attached.
        ButterKnife.bind(this);
        initViews();
        requestSearch(context);
    }

    private void initViews() {
        ButtonUtility.setButtonFocusChanged(query);
        adapter = new PaymentListAdapter(context);
        outTimeListAdapter = new OutTimeListAdapter(context);
        payment_list.setShowIndicator(false);
        outtime_list.setShowIndicator(false);
        payment_list.setAdapter(adapter);
        outtime_list.setAdapter(outTimeListAdapter);
        // Switches to the pending-payment tab: swaps the white and blue shapes and text colours,
        // shows payment_list or the empty view depending on whether any pending payments are
        // loaded, and hides the plate query form and its results.
        overtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overtime.setBackgroundResource(R.drawable.left_white_shape);
                notapply.setBackgroundResource(R.drawable.right_blue_shpae);
                overtime.setTextColor(getResources().getColor(R.color.title_bg));
                notapply.setTextColor(getResources().getColor(R.color.white));
                if (payBackInfos.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    payment_list.setVisibility(View.GONE);
                } else {
                    payment_list.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                }
                queryview.setVisibility(View.GONE);
                outtime_list.setVisibility(View.GONE);
            }
        });
        // Switches to the plate query tab: shows the query form, and shows the result list only if
        // earlier queries left results; the empty view is hidden here even when there are none.
        notapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overtime.setBackgroundResource(R.drawable.left_blue_shape);
                notapply.setBackgroundResource(R.drawable.right_white_shape);
                overtime.setTextColor(getResources().getColor(R.color.white));
                notapply.setTextColor(getResources().getColor(R.color.title_bg));
                queryview.setVisibility(View.VISIBLE);
                payment_list.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                if (outTimeInfos.size() == 0) {
                    outtime_list.setVisibility(View.GONE);
                } else {
                    outtime_list.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping the plate field opens PlatePayActivity with type outtimecar under request code
        // 1; if the static car list on MainActivity is not loaded yet, requestcarnoinfo fetches it
        // first and opens the picker from its success callback.
        carnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.resCarno == null) {
                    requestcarnoinfo();
                } else {
                    Intent i = new Intent(context, PlatePayActivity.class);
                    i.putExtra("type", "outtimecar");
                    startActivityForResult(i, 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length check counts the raw text before trimming, so text shorter than 7
                // characters shows an error on the field and sends no request.
                if (carnum.getText().toString().length() < 7) {
                    Spanned html = Html.fromHtml("<font color='black'>输入车牌号位数不符</font>");
                    carnum.setError(html);
                } else {
                    car_num = carnum.getText().toString().trim();
                    // a new query starts again from the first page
                    pageindex = 1;
                    OutTimeSearch(car_num, context);
                }
            }
        });
        // Pulling down does nothing; pulling up sets the footer labels, moves to the next page and
        // repeats the query for the stored car_num.
        outtime_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
                pageindex++;
                OutTimeSearch(car_num, null);
            }
        });
        // Pull-up fetches the next pending-payment page after the current lastID, passing null
        // instead of the activity as the context argument.
        payment_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
                requestSearch(null);
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Returning false leaves the touch unconsumed, so the click listener above still runs and
        // finishes the activity; this listener only passes the touch action to ImageUtility
        // together with the back icon.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK fills the plate field from the PlateNumber extra; request code 1 is the
        // only one this activity starts, so requestCode is not checked.
        if (resultCode == RESULT_OK) {
            carnum.setText(data.getStringExtra("PlateNumber"));
        }
    }

    /**
     * 停车缴费待缴费列表
     */
    private void requestSearch(Context context) {
        OkHttpClient.OnApiResponse onApiResponse = new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // The pull indicator is stopped before the result is read, so it stops whatever
                // the RetCode is.
                payment_list.onRefreshComplete();
                ResPayBack resPayBack = (ResPayBack) response;

                // RetCode 4 shows the empty view only while nothing is loaded, and it leaves an
                // already shown list as it is; a code other than 0 or 4 changes nothing.
                if (resPayBack.RetCode == 4 && payBackInfos.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    payment_list.setVisibility(View.GONE);
                    outtime_list.setVisibility(View.GONE);
                } else if (resPayBack.RetCode == 0) {
                    if (resPayBack.Data.Items != null) {
                        lastID = resPayBack.Data.lastID;
                        // Appends only orders whose ArrearsOrderCode is not already in
                        // payBackInfos, so a page that overlaps earlier ones adds no duplicates;
                        // the adapter then receives the same list instance.
                        for (PayBackInfo payBackInfo : resPayBack.Data.Items)
                            if (!contains(payBackInfo)) {
                                payBackInfos.add(payBackInfo);
                            }

                        if (payBackInfos.size() > 0) {
                            empty.setVisibility(View.GONE);
                            payment_list.setVisibility(View.VISIBLE);
                            outtime_list.setVisibility(View.GONE);
                            adapter.setPayBackInfos(payBackInfos);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                            payment_list.setVisibility(View.GONE);
                            outtime_list.setVisibility(View.GONE);
                        }
                    } else {
                        empty.setVisibility(View.VISIBLE);
                        payment_list.setVisibility(View.GONE);
                        outtime_list.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
                payment_list.onRefreshComplete();
            }
        };
        // A JSONException while building the body is only printed, and the request is still sent
        // with the keys put so far; each page asks for 5 items after lastID.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            jsonObject.put("lastID", lastID);
            jsonObject.put("pageSize", 5);
            jsonObject.put("CityCode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://203.0.113.10:7010/api/Transaction/GetArrearsList";

        OkHttpClient.post(onApiResponse, url, new ResPayBack(), jsonObject, context);
    }

    /**
     * 超时停车列表
     */
    private void OutTimeSearch(String carCode, Context context) {
        OkHttpClient.OnApiResponse onApiResponse = new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                outtime_list.onRefreshComplete();
                // A first-page result replaces earlier results: the list is cleared before the
                // status is read, so a new query that gets status "0" leaves nothing held and
                // shows the empty view.
                if (pageindex == 1) {
                    outTimeInfos.clear();
                }
                ResOutTime resOutTime = (ResOutTime) response;
                if (resOutTime.Data.status.equals("0")) {
                    empty.setVisibility(View.VISIBLE);
                    outtime_list.setVisibility(View.GONE);
                    pageindex--;
                } else if (resOutTime.Data.status.equals("1")) {
                    // A status "1" response without items leaves the held results shown, and the
                    // empty view appears only if none are held; pageindex steps back so a later
                    // pull-up retries this page.
                    if (resOutTime.Data.data.Items == null) {
                        if (outTimeInfos.size() == 0) {
                            empty.setVisibility(View.VISIBLE);
                            outtime_list.setVisibility(View.GONE);
                        }
                        pageindex--;
                    } else {
                        // Applies the same ArrearsOrderCode deduplication as the pending list,
                        // checked against outTimeInfos.
                        for (OutTimeInfo outTimeInfo : resOutTime.Data.data.Items) {
                            if (!contains(outTimeInfo)) {
                                outTimeInfos.add(outTimeInfo);
                            }
                        }
                        if (outTimeInfos != null) {
                            if (outTimeInfos.size() == 0) {
                                empty.setVisibility(View.VISIBLE);
                                outtime_list.setVisibility(View.GONE);
                            } else {
                                empty.setVisibility(View.GONE);
                                outtime_list.setVisibility(View.VISIBLE);
                                outTimeListAdapter.setOutTimeInfos(outTimeInfos);
                            }

                        } else {
                            empty.setVisibility(View.VISIBLE);
                            outtime_list.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // On failure the page counter steps back, so the next pull-up requests the failed page
            // again, and the results already shown stay.
            @Override
            public void onFailure(String responseString) {
                outtime_list.onRefreshComplete();
                toast(responseString);
                pageindex--;
            }
        };
        // Plate query body: 5 items per page, with the page number taken from pageindex; the city
        // key is lowercase here, unlike CityCode in the pending-payment request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            jsonObject.put("carCode", carCode);
            jsonObject.put("pageSize", 5);
            jsonObject.put("pageIndex", pageindex);
            jsonObject.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://203.0.113.10:7010/api/Transaction/GetNoApplyArrearsList";
        OkHttpClient.post(onApiResponse, url, new ResOutTime(), jsonObject, context);
    }

    /**
     * Linear scan that compares ArrearsOrderCode using equals on the incoming item's code; its
     * cost grows with the number of results held.
     */
    private Boolean contains(OutTimeInfo outTimeInfo) {
        for (OutTimeInfo outTimeInfo1 : outTimeInfos) {
            if (outTimeInfo.ArrearsOrderCode.equals(outTimeInfo1.ArrearsOrderCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check for pending payments, against payBackInfos.
     */
    private Boolean contains(PayBackInfo payBackInfo) {

        for (PayBackInfo payBackInfo1 : payBackInfos) {
            if (payBackInfo.ArrearsOrderCode.equals(payBackInfo1.ArrearsOrderCode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Loads the user's car list with only the AccessToken, caches it in the static
     * MainActivity.resCarno so later taps skip this call, and then opens the plate picker; on
     * failure it only shows the message and the picker is not opened.
     */
    private void requestcarnoinfo() {
        OkHttpClient.OnApiResponse onApiResponse = new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                MainActivity.resCarno = (ResCarno) response;
                Intent i = new Intent(context, PlatePayActivity.class);
                i.putExtra("type", "outtimecar");
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://203.0.113.10:7010/api/Cars/List";
        OkHttpClient.post(onApiResponse, url, new ResCarno(), json, context);
    }
}

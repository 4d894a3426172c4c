/*
 * Shows a city picker made of three parts. A header holds the located city and the hot-city
 * buttons, a full city list is built from a raw JSON resource, and a search box filters that list.
 * Each text change restarts a background SearchListTask, whose result is applied on the UI thread
 * by swapping filterList, inSearchMode and the list adapter. Item clicks read from whichever list
 * inSearchMode selects. Picking a city by any route writes it into the shared UserInfo, sets
 * RESULT_OK and finishes. For list items and hot cities a geo search is also started, and once it
 * answers, requestMinUnit fetches the berth minimum time for Constants.citycode and stores it in
 * UserInfo.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.LatLonPoint;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.CityData;
import com.prirazo.btpark.bean.ResMinTime;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.widget.CityAdapter;
import com.prirazo.btpark.ui.widget.CityItem;
import com.prirazo.btpark.ui.widget.ContactItemInterface;
import com.prirazo.btpark.ui.widget.ContactListViewImpl;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.util.GeoAddr;
import com.prirazo.btpark.util.ImageUtility;
import com.prirazo.btpark.util.ParkLatLng;
import com.prirazo.btpark.util.PrefUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends BaseActivity implements TextWatcher ,View.OnClickListener {

    private Context context;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.city_list)
    ContactListViewImpl listview;
    @Bind(R.id.citylist_ed_seach)
    EditText searchBox;
    /**
     * hotcitys has room for nine buttons, and initViews fills one slot per entry of
     * CityData.hotcity_ids, so that array must not hold more than nine ids.
     */
    private Button _gpscity,hotcitys[] = new Button[9];

    // The string to match search terms with
    private String searchString;
    // A lock held while the list adapter is swapped after a search
    private Object searchLock = new Object();
    // Whether we're currently in searching mode
    boolean inSearchMode = false;
    /**
     * The search in flight, kept so the next text change can cancel it before starting another.
     */
    private SearchListTask curSearchTask = null;
    /**
     * contactList is the full list from CityData and is not changed here; filterList holds the
     * result of the last completed search.
     */
    List<ContactItemInterface> contactList;
    List<ContactItemInterface> filterList;
    private List<Map<String,Object>> hotCitys = new ArrayList<Map<String,Object>>();
    /**
     * Parent of the located-city and hot-city buttons in the list header; it is hidden while the
     * search text is non-empty.
     */
    private View headerparent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);

        // Loads the raw city JSON into CityData.cityJson before the CityData list calls further
        // down in this method.
        InputStream is = getResources().openRawResource(R.raw.citycenter);
        CityData.cityJson = CommonUtility.getString(is);
        context = this;

        setFinishStyle(FinishStyle.FINISH_DISMISS);
        ButterKnife.bind(this);
        // Starts empty so filterList is not null before the first search completes.
        filterList=new ArrayList();
        contactList = CityData.getSampleContactList();
        hotCitys = CityData.initHotcitys();
        initViews();
    }

    private void initViews()
    {
        listview.setFastScrollEnabled(true);
        View header = LayoutInflater.from(context).inflate(R.layout.header_citylist, null);
        View footer = LayoutInflater.from(context).inflate(R.layout.footer_citylist, null);
        headerparent = header.findViewById(R.id.headerparent);
        _gpscity = (Button) header.findViewById(R.id.city_seach_location);
        // With no located city name, whether null or empty, the button shows a locating label and
        // is disabled so it cannot submit a blank city; otherwise it shows the name and can be
        // tapped.
        if(GeoAddr.sharedGeo().cityName() != null){
            if(GeoAddr.sharedGeo().cityName().equals("")){
                _gpscity.setText("定位中");
                _gpscity.setEnabled(false);
            }else{
                _gpscity.setText(GeoAddr.sharedGeo().cityName());
                _gpscity.setEnabled(true);
            }
        }else {
            _gpscity.setText("定位中");
            _gpscity.setEnabled(false);
        }

        _gpscity.setOnClickListener(this);
        ButtonUtility.setButtonFocusChanged(_gpscity);

        for(int i = 0;i < CityData.hotcity_ids.length;i++){
            hotcitys[i] = (Button) header.findViewById(CityData.hotcity_ids[i]);
            hotcitys[i].setOnClickListener(this);
            ButtonUtility.setButtonFocusChanged(hotcitys[i]);
        }

        listview.addHeaderView(header);
        // The footer is added as not selectable, so clicks on it do not reach the item listener
        // below.
        listview.addFooterView(footer, null, false);
        final CityAdapter contactListAdapter = new CityAdapter(context, R.layout.city_item, contactList);
        listview.setAdapter(contactListAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PrefUtils.putBoolean("isfirstlocation", false);
                // Position 0 is the header view
                ContactItemInterface item = (inSearchMode ? filterList.get(i - 1) : contactList.get(i - 1));
                // With one header, the first city row has position 1 and maps to index 0;
                // inSearchMode picks filterList or contactList so the index matches the adapter on
                // screen.
                UserInfo.sharedUserInfo().usrcity = item.getDisplayInfo();
                UserInfo.sharedUserInfo().usrpoint = new LatLonPoint(item.getLatitude(), item.getLongitude());
                // requestMinUnit runs only when the geo search answers, which may be after this
                // activity has already finished, since finish is called right below.
                GeoAddr.sharedGeo().search(ParkLatLng.build(item.getLatitude(), item.getLongitude()), new GeoAddr.GeoSearchListener() {
                    @Override
                    public void onGeoSearchResult(String pcity) {
                        requestMinUnit();
                    }
                });
                setResult(RESULT_OK);
                finish();
            }
        });

        searchBox.addTextChangedListener(this);
        back = (ImageView)findViewById(R.id.ic_common_back);
        title = (TextView)findViewById(R.id.common_tiltle) ;
        title.setText("选择城市");
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the back icon according to the touch action; returning false lets the click
                // listener above still receive the tap.
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable editable) {
        // The query is trimmed and upper-cased, so " bei " becomes "BEI" and the full-name match
        // below ignores case.
        searchString = searchBox.getText().toString().trim().toUpperCase();
        /* Cancel a running search so an old task does not update the list */
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                // cancel(true) may interrupt the background thread, and a cancelled AsyncTask does
                // not run onPostExecute, so an older task cannot overwrite a newer result.
                curSearchTask.cancel(true);
            } catch (Exception e) {
                Log.i(TAG, "Fail to cancel running search task");

            }
        }

        // The hot-city header is hidden while a query is typed and shown again when the box is
        // emptied.
        if (!searchString.isEmpty()) {
            headerparent.setVisibility(View.GONE);
        }else{
            headerparent.setVisibility(View.VISIBLE);
        }



        // A new task starts for every change, including an empty query; in that case the task
        // restores the full list.
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }


    /**
     * Perform search off the UI thread. If another search request comes in, then
     * cancel this request in favor of the new one! The result reaches filterList and
     * inSearchMode on the UI thread only, so a click meanwhile reads the rows it sees.
     */
    private class SearchListTask extends AsyncTask<String,Void,String> {
        /**
         * Written only in doInBackground and handed to the activity in onPostExecute, so the
         * activity's shared fields are changed on the UI thread alone.
         */
        private List<ContactItemInterface> found = new ArrayList<>();
        private boolean searching;

        @Override
        protected String doInBackground(String... param) {
            String query = param[0];

            // An empty query skips filtering, leaving found empty and searching false.
            searching = (query.length() > 0);
            if (searching) {
                for (ContactItemInterface item: contactList){
                    // Every item is cast to CityItem, so contactList must hold only CityItem
                    // objects.
                    CityItem _item = (CityItem) item;
                    // The full name is upper-cased to match the upper-cased query; the nick name
                    // is compared in its stored form.
                    boolean isNameContain = _item.getFullName().toUpperCase().indexOf(query)>-1;
                    boolean isNickNameContain = _item.getNickName().indexOf(query)>-1;
                    if(isNameContain || isNickNameContain) {
                        found.add(item);
                    }
                }

            }

            // Returns null because the result travels through found and searching instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fresh CityAdapter is built for each result rather than updating the old one, and
            // both the adapter and the list view are told which mode applies.
            synchronized (searchLock) {
                filterList = found;
                inSearchMode = searching;
                if (inSearchMode) {
                    final CityAdapter contactListAdapter = new CityAdapter(context, R.layout.city_item, filterList);
                    contactListAdapter.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(contactListAdapter);
                } else {
                    final CityAdapter contactListAdapter = new CityAdapter(context, R.layout.city_item, contactList);
                    contactListAdapter.setInSearchMode(false);
                    listview.setInSearchMode(false);
                    listview.setAdapter(contactListAdapter);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        PrefUtils.putBoolean("isfirstlocation", false);
        int id = view.getId();
        switch (id){
            // The located city takes citycode and Constants.citycode straight from GeoAddr, with
            // no geo search, so requestMinUnit is not called on this path.
            case R.id.city_seach_location:
                UserInfo.sharedUserInfo().usrcity = GeoAddr.sharedGeo().cityName();
                UserInfo.sharedUserInfo().citycode = GeoAddr.sharedGeo().cityCode();
                Constants.citycode = GeoAddr.sharedGeo().cityCode();
                break;
            // Each hot-city button maps to a fixed index into CityData's parallel arrays; for
            // example, the second button uses index 1 for name, latitude and longitude.
            case R.id.hot_city_beijing:
                setusrGeo(0);
                break;
            case R.id.hot_city_shanghai:
                setusrGeo(1);
                break;
            case R.id.hot_city_guangzhou:
                setusrGeo(2);
                break;
            case R.id.hot_city_shenzheng:
                setusrGeo(3);
                break;
            case R.id.hot_city_chengdu:
                setusrGeo(4);
                break;
            case R.id.hot_city_nanjing:
                setusrGeo(5);
                break;
            case R.id.hot_city_chongqing:
                setusrGeo(6);
                break;
            case R.id.hot_city_xian:
                setusrGeo(7);
                break;
            case R.id.hot_city_xiamen:
                setusrGeo(8);
                break;
        }
        // Every button handled here ends the picker with RESULT_OK, including the located-city
        // button.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * num indexes hotcity_texts, hotcity_latitude and hotcity_longitude together, so those three
     * arrays must stay aligned.
     */
    private void setusrGeo(int num){
        UserInfo.sharedUserInfo().usrcity = CityData.hotcity_texts[num];
        UserInfo.sharedUserInfo().usrpoint = new LatLonPoint(CityData.hotcity_latitude[num],CityData.hotcity_longitude[num]);
        GeoAddr.sharedGeo().search(ParkLatLng.build(CityData.hotcity_latitude[num],CityData.hotcity_longitude[num]), new GeoAddr.GeoSearchListener() {
            @Override
            public void onGeoSearchResult(String pcity) {
                requestMinUnit();
            }
        });
    }
    /**
     * Sends Constants.citycode as it stands when the geo callback fires. Only a reply with RetCode
     * 0 updates UserInfo.minUnit; a failure is ignored, and the previous value stays.
     */
    private void requestMinUnit()
    {
        JSONObject body = new JSONObject();
        try {
            body.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object result) {
                ResMinTime res = (ResMinTime)result;
                if (res.RetCode == 0)
                {
                    UserInfo.sharedUserInfo().minUnit = res.Data.minUnit;
                }
            }

            @Override
            public void onFailure(String error) {
            }
        }, "http://203.0.113.10:7010/api/Parkings/GetBerthMinTime", new ResMinTime(), body, null);
    }
}

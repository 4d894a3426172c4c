/*
 * Park search screen that opens on the saved search history, queries parks by name in the current
 * city as the user types, and returns the tapped park to its caller. Text changes drive it: an
 * empty keyword brings the history back, and any other keyword hides the clear-history footer and
 * sends a request whose reply replaces the list. parkInfos doubles as the mode flag, since item
 * clicks read from it when non-empty and from seach_history otherwise. Picked parks join the
 * history, which is saved on destroy.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ParkMapinfo;
import com.prirazo.btpark.bean.ResParkSeach;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.adapter.SeachListAdapter;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.util.ImageUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapSeachActivity extends BaseActivity implements TextWatcher {
    @Bind(R.id.parkseach_back)
    ImageView back;
    @Bind(R.id.parkseach_backview)
    View backview;
    @Bind(R.id.parkseach_seachtext)
    EditText seach;
    @Bind(R.id.parkseach_list)
    ListView seach_list;

    private SeachListAdapter adapter;
    private Context context;
    private View bottom;
    private TextView clear;

    /**
     * Current search results; kept empty whenever the history is on screen, which is how the item
     * click handler tells the two lists apart.
     */
    private List<ParkMapinfo> parkInfos = new ArrayList<ParkMapinfo>();
    /**
     * Trimmed text of the search field, rewritten on every change and checked again when a reply
     * arrives.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkseach);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);

        // Loads stored history only when some exists, so seach_history keeps its prior value on
        // null.
        if (get_seach_history() != null) {
            seach_history = get_seach_history();
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        save_seach_history();
    }

    private void initViews() {
        seach.addTextChangedListener(this);
        bottom = LayoutInflater.from(context).inflate(R.layout.bottom_parkseach_list, null);
        clear = (TextView) bottom.findViewById(R.id.bottom_parkseach_clear);
        // The footer is added before setAdapter, which older ListView versions require, and is
        // marked not selectable so taps on it never reach the item click handler.
        seach_list.addFooterView(bottom, null, false);
        // Showing the keyboard waits 100 ms so it runs after onCreate returns and the field is
        // attached to the window.
        seach.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(seach, 0);
            }
        }, 100);
        adapter = new SeachListAdapter(seach_history, context);
        seach_list.setAdapter(adapter);

        if (seach_history == null || seach_history.size() == 0) {
            bottom.setVisibility(View.INVISIBLE);
        }

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the history list in place, so the emptied list is what onDestroy saves.
                seach_history.clear();
                adapter = new SeachListAdapter(seach_history, context);
                seach_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                bottom.setVisibility(View.INVISIBLE);
            }
        });
        seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = CommonUtility.checkEditText(seach);
                    if ("".equals(keyword)) {
                        toast("请输入关键字");
                        return false;
                    }
                } else {
                    return true;
                }
                return true;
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
                return false;
            }
        });
        seach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ParkMapinfo parkInfo;
                // position indexes whichever list is showing: with three results on screen,
                // position 2 returns parkInfos.get(2), while with no results it returns the third
                // history entry.
                if (parkInfos.size() == 0) {
                    parkInfo = seach_history.get(position);
                } else {
                    parkInfo = parkInfos.get(position);
                }

                // Prevents duplicate history entries, using ParkMapinfo equality.
                if (!seach_history.contains(parkInfo)) {
                    seach_history.add(parkInfo);
                }

                Intent intent = new Intent();
                // The caller receives the chosen park under the parkinfo extra together with
                // RESULT_OK.
                intent.putExtra("parkinfo", parkInfo);
                MapSeachActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means a field holding only spaces counts as empty and shows history.
        keyword = s.toString().trim();
        if (keyword.isEmpty()) {
            // The history list is shown again, so item clicks must resolve against it
            parkInfos = new ArrayList<ParkMapinfo>();
            if (seach_history != null && seach_history.size() != 0) {
                bottom.setVisibility(View.VISIBLE);
                adapter = new SeachListAdapter(seach_history, context);
            } else {
                adapter = new SeachListAdapter(null, context);
            }
            seach_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            bottom.setVisibility(View.GONE);
            reuqestpark();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    private void reuqestpark() {
        JSONObject params = new JSONObject();
        try {
            // The body carries the keyword as ParkingName and Constants.citycode as CityCode; if a
            // put throws, the trace is printed and the request is still sent.
            params.put("ParkingName", keyword);
            params.put("CityCode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                if (keyword.isEmpty()) {//关键字已清空，历史记录保持显示
                    return;
                }
                ResParkSeach res = (ResParkSeach) response;
                // Zero results show an empty list; history returns only once the field is emptied.
                if (res.Data.Count == 0) {
                    parkInfos.clear();
                    adapter = new SeachListAdapter(parkInfos, context);
                    seach_list.setAdapter(adapter);
                } else {
                    // Results replace the list, so item clicks now index into these items.
                    parkInfos = res.Data.Items;
                    adapter = new SeachListAdapter(parkInfos, context);
                    seach_list.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(String responseString) {

            }

        }, "http://203.0.113.10:7010/api/Parkings/GetParkingList", new ResParkSeach(), params, null);
    }
}

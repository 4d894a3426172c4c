/*
 * Shows the shared list of parking lots in a ListView and opens a detail screen for the tapped
 * entry. onCreate sets the layout and binds the annotated fields, then initViews fills the list
 * and wires the back control and item clicks. The same parkInfos list feeds both the adapter and
 * the click handler, so a row position indexes the matching entry.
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
import com.prirazo.btpark.bean.ParkMapinfo;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.ui.adapter.ParkListAdapter;
import com.prirazo.btpark.util.ImageUtility;

import java.util.ArrayList;

public class ParkListActivity extends BaseActivity {
    private Context context;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.parklist)
    ListView parklist;

    private ParkListAdapter adapter;
    private ArrayList<ParkMapinfo> parkInfos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parklist);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        // Binding must follow setContentView so the IDs resolve, and must come before initViews,
        // which dereferences the bound fields.
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        title.setText("附近停车场");

        // The list held here is the one handed to the adapter below, which keeps item positions
        // and parkInfos indexes aligned.
        parkInfos=ParkMapinfo.sharedParkMapinfos();
        adapter=new ParkListAdapter(context);
        parklist.setAdapter(adapter);
        adapter.setParkMapInfos(parkInfos);

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returning false leaves the event unconsumed, so the click listener above still fires
        // after the back icon's alpha is updated for the touch action.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });

        parklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is a valid index because the adapter was given this same parkInfos
                // list; the chosen entry travels to ParkDetailActivity under the "parkMapinfo"
                // key.
                ParkMapinfo info=parkInfos.get(i);
                Intent intent=new Intent(context,ParkDetailActivity.class);
                intent.putExtra("parkMapinfo",info);
                pushActivity(intent);
            }
        });
    }
}

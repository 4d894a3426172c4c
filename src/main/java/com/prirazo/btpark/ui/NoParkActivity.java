/*
 * Shows a screen with a titled header. Tapping the back area closes the activity, and the back
 * icon's alpha changes while the area is touched. onCreate sets the layout, binds the views and
 * then calls initViews, so the fields are filled before the listeners use them.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.btpark.R;
import com.prirazo.btpark.global.BaseActivity;
import com.prirazo.btpark.util.ImageUtility;

public class NoParkActivity extends BaseActivity {
    private Context context;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nopark);
        context = this;
        // Has to come after setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        initViews();
    }

    private void initViews() {
        title.setText("蓝鲸车位");

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes the raw touch action so ImageUtility can set the icon's alpha. Returning
                // false leaves the event unconsumed, so the click listener still receives the tap
                // and finishes the activity.
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
    }

}

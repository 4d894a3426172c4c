/*
 * Shows the About screen, with a back control, a rate-the-app entry, a phone entry and a protocol
 * entry. onCreate sets the layout, binds the annotated fields with ButterKnife and then wires
 * their listeners in initViews. Leaving for the protocol screen changes the finish style before
 * pushing the new activity and finishing this one.
 */
package com.prirazo.btpark.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.prirazo.btpark.util.MarketUtils;

public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;

    @Bind(R.id.aboutus_grade)
    View grade;
    @Bind(R.id.aboutus_tel)
    View tel;
    @Bind(R.id.aboutus_protocol)
    View protocol;

    /**
     * Kept so the anonymous listeners can reach the activity, because inside them this refers to
     * the listener.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because binding looks up the ids in
        // the content view.
        setContentView(R.layout.activity_aboutus);

        context = this;

        setFinishStyle(FinishStyle.FINISH_POP);

        ButterKnife.bind(this);

        // initViews dereferences the bound fields, so it has to run after bind.
        initViews();

    }

    private void initViews() {
        title.setText("关于我们");
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store detail page for this app's package, then applies a
                // slide-in-from-the-right transition.
                MarketUtils.launchAppDetail(context, "com.prirazo.btpark", "");
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer, and it needs
                // the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:01234567890"));
                context.startActivity(intent);
            }
        });

        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The style is switched away from FINISH_POP, set in onCreate, before finishing,
                // so leaving for ProtocolActivity does not use the pop style.
                setFinishStyle(FinishStyle.FINISH_NONE);
                Intent i = new Intent(context, ProtocolActivity.class);
                pushActivity(i);
                finish();
            }
        });

        // Returning false lets the touch carry on to the click listener, while the back icon's
        // alpha follows the touch action.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
    }
}

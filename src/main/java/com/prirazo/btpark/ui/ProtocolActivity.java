/*
 * Shows the service agreement screen, with a fixed title and a back area that closes it. onCreate
 * sets the layout, binds the three title-bar fields, then calls initViews, which needs them bound.
 */
package com.prirazo.btpark.ui;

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

public class ProtocolActivity extends BaseActivity
{

    @Bind(R.id.ic_common_back)
    ImageView       back;//返回按钮
    @Bind(R.id.common_tiltle)
    TextView        title;//标题
    @Bind(R.id.common_backview)
    View            backview;//返回按钮居中布局

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews()
    {
        title.setText("泊通服务使用协议");
        backview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // The back icon's alpha follows each touch action, and returning false lets the same touch
        // produce the click that calls finish.
        backview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                ImageUtility.setImageAlpha(back,event.getAction());
                return false;
            }
        });
    }
}

package com.prirazo.btpark.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hour and minute wheels of BerthPayActivity: the same picker as WheelView (its
 * OnWheelViewListener is reached as CommonWheelView.OnWheelViewListener).
 */
public class CommonWheelView extends WheelView {

    public CommonWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.prirazo.btpark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.prirazo.btpark.R;

/**
 * Two-button prompt; callers set the text of both buttons and their listeners after show().
 * The layout is set in onCreate, which show() runs, so the ids exist after show().
 */
public class BothRemindDialog extends Dialog {

    public BothRemindDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bothremind);
    }
}

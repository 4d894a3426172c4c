package com.prirazo.btpark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.prirazo.btpark.R;

/**
 * One-button alert; callers set the text and the button's listener after show().
 * The layout is set in onCreate, which show() runs, so the ids exist after show().
 */
public class RemindDialog extends Dialog {

    public RemindDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remind);
    }
}

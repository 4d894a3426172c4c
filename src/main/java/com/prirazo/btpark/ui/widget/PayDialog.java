package com.prirazo.btpark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.prirazo.btpark.R;

/**
 * Confirm dialog; callers set the texts and the sure / order (cancel) / del (close) listeners after show().
 * The layout is set in onCreate, which show() runs, so the ids exist after show().
 */
public class PayDialog extends Dialog {

    public PayDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
    }
}

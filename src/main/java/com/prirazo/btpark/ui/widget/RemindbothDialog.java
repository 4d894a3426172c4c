/*
 * Prompt dialog with a message and two buttons, using the CustomProgressDialog style. Its views
 * exist only after onCreate sets the layout, so the setters below work only once the dialog has
 * been created.
 */
package com.prirazo.btpark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirazo.btpark.R;

public class RemindbothDialog extends Dialog {
    Context context;

    public RemindbothDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
    }

    public RemindbothDialog(Context context, int theme) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_both_parkapp);
    }

    /**
     * Both buttons share one listener, which receives the tapped view and can tell the buttons
     * apart by id. Only the confirm button's text is replaced.
     */
    public void setButtonOnClickListener(View.OnClickListener ocl, String str_yes) {
        TextView yes = (TextView) findViewById(R.id.dialog_both_parkapp_sure);
        TextView no = (TextView) findViewById(R.id.dialog_both_parkapp_return);
        yes.setText(str_yes);
        yes.setOnClickListener(ocl);
        no.setOnClickListener(ocl);
    }

    /**
     * 设置提示内容
     */
    public void setProgressMsg(String strMessage) {
        TextView tvMsg = (TextView) this.findViewById(R.id.dialog_both_parkapp_content);

        // Without the null check, this would throw if it were called before the layout is set.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
    }

}

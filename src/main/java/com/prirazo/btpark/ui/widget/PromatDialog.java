/*
 * A dialog with a fixed style whose content comes from dialog_promat and whose message text can be
 * replaced.
 */
package com.prirazo.btpark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.prirazo.btpark.R;

public class PromatDialog extends Dialog {

	Context context;

	public PromatDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
	}

	/**
	 * The theme argument is not used; both constructors apply the same style.
	 */
	public PromatDialog(Context context, int theme) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_promat);

	}

	public void setProgressMsg(String strMessage) {
		// The content view is set in onCreate, which runs on the first show() or create(); before
		// that no view is found and the call does nothing.
		TextView tvMsg = (TextView) findViewById(R.id.dialog_pay_content);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
	}

	@Override
	public void show() {
		super.show();
	}

}

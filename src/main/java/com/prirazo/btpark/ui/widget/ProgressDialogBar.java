/*
 * A progress dialog made by createDialog, with a running frame animation and a replaceable
 * message. Back needs two presses close together before the dialog's default handling runs.
 */
package com.prirazo.btpark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirazo.btpark.R;

public class ProgressDialogBar extends Dialog {

	private static AnimationDrawable animationDrawable = null;

	/**
	 * createDialog stores the newest instance here.
	 */
	public static ProgressDialogBar ProgressDialogBar = null;

	public ProgressDialogBar(Context context) {
		super(context);
	}

	public ProgressDialogBar(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialogBar createDialog(Context context) {
		// Each call builds a new dialog and replaces the static reference. The progress_img
		// drawable must be an AnimationDrawable or the cast fails, and the animation starts before
		// the dialog is shown.
		ProgressDialogBar = new ProgressDialogBar(context, R.style.ProgressDialog);
		ProgressDialogBar.setContentView(R.layout.progress_dialog);
		ProgressDialogBar.setCanceledOnTouchOutside(false);
		ImageView im = (ImageView) ProgressDialogBar.findViewById(R.id.progress_img);
		AnimationDrawable anim = (AnimationDrawable) im.getDrawable();
		anim.start();
		return ProgressDialogBar;
	}


	public void setProgressMsg(String strMessage) {
		// Looks the view up on each call; if the layout has no text_progress view, the message is
		// dropped.
		TextView tvMsg = (TextView) findViewById(R.id.text_progress);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
	}

	private long mExitTime;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bOnKeyUp = false;
		// mExitTime starts at 0, so the first Back press always falls more than 1500 ms after it
		// and is only recorded and consumed. A second press within 1500 ms, for example 900 ms
		// later, goes to Dialog's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
				mExitTime = System.currentTimeMillis();
				bOnKeyUp = true;
			} else {
				bOnKeyUp = super.onKeyUp(keyCode, event);
			}
		} else {
			bOnKeyUp = super.onKeyUp(keyCode, event);
		}

		return bOnKeyUp;
	}

	// 在1.5秒内再次按返回键，才交给默认处理
	private static final int INTERVAL = 1500;
}

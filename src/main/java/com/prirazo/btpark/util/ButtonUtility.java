/*
 * Tints a view's background gray while it is pressed or focused and clears the tint otherwise.
 * setButtonFocusChanged installs both shared listeners on a view, and each listener sends the new
 * state to setStateColor.
 */
package com.prirazo.btpark.util;

import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;

public class ButtonUtility {
	static final public OnFocusChangeListener buttonOnFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        	setStateColor(v, hasFocus);
        }
    };

    static final public OnTouchListener buttonOnTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				setStateColor(v, true);
			} else if (action == MotionEvent.ACTION_MOVE) {
				// 移动时保持当前状态
			} else {
				// Covers ACTION_UP, ACTION_CANCEL and every other action, so the tint is cleared
				// when the touch ends.
				setStateColor(v, false);				
			}
			// Returning false leaves the touch event unconsumed, so the view's own press and click
			// handling still runs.
			return false;
		}
	};
	
	public static void setStateColor(View v, boolean hasFocus) {
		// MULTIPLY darkens the background by multiplying it with gray; DST keeps only the
		// destination pixels, which removes the tint.
		v.getBackground().setColorFilter(
			Color.GRAY,
			hasFocus ? Mode.MULTIPLY : Mode.DST);		
	}
	
	/* 设置按钮点击状态 */
	public static void setButtonFocusChanged(View inView){
			inView.setOnTouchListener(buttonOnTouchListener);
			inView.setOnFocusChangeListener(buttonOnFocusChangeListener);
    }
}

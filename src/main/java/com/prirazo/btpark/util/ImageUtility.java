/*
 * Gives pressed feedback from touch actions: ACTION_DOWN dims to half, ACTION_UP or ACTION_CANCEL
 * restores full opacity, and other actions leave the view as it is. ImageViews are dimmed through
 * the image alpha on a 0-255 scale, other views through the view alpha on 0-1.
 */
package com.prirazo.btpark.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Touch feedback: dims a view while it is pressed.
 */
public class ImageUtility {

    private static final float PRESSED_ALPHA = 0.5f;

    public static void setImageAlpha(ImageView view, int action) {
        if (view == null) {
            return;
        }
        // Masking drops the pointer-index bits so only the action code is compared.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Half of 255 truncates to 127.
                view.setImageAlpha((int) (255 * PRESSED_ALPHA));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setImageAlpha(255);
                break;
            default:
                break;
        }
    }

    public static void setTextAlpha(TextView view, int action, Context context) {
        // context is not used; text views dim like any other view.
        setViewAlpha(view, action);
    }

    public static void setViewAlpha(View view, int action) {
        if (view == null) {
            return;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
            default:
                break;
        }
    }
}

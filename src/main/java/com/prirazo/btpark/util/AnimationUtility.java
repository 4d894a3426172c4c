package com.prirazo.btpark.util;

import android.view.View;

/**
 * View animations.
 */
public class AnimationUtility {

    public interface OnAnimationEnd {
        void onEnd();
    }

    /**
     * Fades the view from its alpha to 0 over duration ms, then calls listener.onEnd().
     */
    public static void fadeOut(View view, int duration, final OnAnimationEnd listener) {
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEnd();
                }
            }
        };
        if (view == null) {
            end.run();
            return;
        }
        view.animate().alpha(0f).setDuration(duration).withEndAction(end).start();
    }
}

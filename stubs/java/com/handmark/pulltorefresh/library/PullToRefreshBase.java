// Small replacement for chrisbanes' PullToRefresh library (PullToRefreshBase), which is not
// published as a usable artifact. A vertical LinearLayout holding the refreshable view between
// two labels. A finger pull of at least 48dp, starting with the view scrolled to its start (pull
// down) or end (pull up) and allowed by the mode, shows that end's refreshing label and calls
// the OnRefreshListener2; onRefreshComplete hides the label. No drag animation is drawn.
// The mode defaults to PULL_FROM_START; a layout may set it with an integer attribute named
// ptrMode (0 disabled, 1 start, 2 end, 3 both).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    // Index 0: the start (top) label, 1: the end (bottom) label.
    private final TextView[] labels = new TextView[2];
    private final CharSequence[] refreshingLabels = {"正在载入...", "正在载入..."};
    private final CharSequence[] lastUpdatedLabels = new CharSequence[2];
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private boolean downAtStart, downAtEnd;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0); // the padding from the layout goes to the refreshable view
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("ptrMode".equals(attrs.getAttributeName(i))) {
                mode = Mode.values()[attrs.getAttributeIntValue(i, 1) & 3];
            }
        }
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(VISIBLE); // the layout's visibility is the wrapper's own
        for (int i = 0; i < 2; i++) {
            labels[i] = new TextView(context);
            labels[i].setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            labels[i].setPadding(pad, pad, pad, pad);
            labels[i].setVisibility(GONE);
        }
        super.addView(labels[0], -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(labels[1], -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateLabels();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        labels[0].setVisibility(GONE);
        labels[1].setVisibility(GONE);
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                // Shown during the drag by the library; nothing is drawn while dragging here.
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                // As setPullLabel.
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                set(refreshingLabels, label);
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                set(lastUpdatedLabels, label);
            }

            private void set(CharSequence[] texts, CharSequence label) {
                if (includeStart) {
                    texts[0] = label;
                }
                if (includeEnd) {
                    texts[1] = label;
                }
                updateLabels();
            }
        };
    }

    private void updateLabels() {
        for (int i = 0; i < 2; i++) {
            labels[i].setText(lastUpdatedLabels[i] == null ? refreshingLabels[i]
                    : refreshingLabels[i] + "\n" + lastUpdatedLabels[i]);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downAtStart = !refreshableView.canScrollVertically(-1);
                downAtEnd = !refreshableView.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float pulled = (event.getY() - downY) / getResources().getDisplayMetrics().density;
                if (pulled >= 48 && downAtStart && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
                    refresh(0);
                } else if (pulled <= -48 && downAtEnd && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
                    refresh(1);
                }
                break;
        }
        super.dispatchTouchEvent(event);
        // Keep receiving the gesture even when no child takes it (e.g. an empty list).
        return true;
    }

    private void refresh(int end) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        labels[end].setVisibility(VISIBLE);
        if (listener != null) {
            if (end == 0) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}

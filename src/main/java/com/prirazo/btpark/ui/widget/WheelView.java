/*
 * Vertical picker built on ScrollView: buildRows fills a LinearLayout with one fixed-height
 * TextView per item plus blank padding rows, and onMeasure fixes the height. select recolours rows
 * and notifies the listener; setSeletion and row taps also scroll, while the settle runnable,
 * posted when a touch ends, waits for motion to stop and snaps to the nearest row. A scroll asked
 * for before layout is deferred through scrollPending to onLayout.
 */
package com.prirazo.btpark.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll picker: a column of rows, offset empty rows above and below the items, so that
 * 2 * offset + 1 rows are visible and the selected item sits in the middle one. When a drag or
 * fling ends, the wheel snaps to the row under the centre; a tap on a row selects it.
 * Indexes (setSeletion, getSeletedIndex, onSelected) count the items from 0, padding excluded.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;

    private LinearLayout rows;
    private int itemHeight;
    private List<String> items = new ArrayList<>();
    /**
     * Blank rows on each side; with the default 1, three rows are visible.
     */
    private int offset = 1;
    private int selectedIndex = 0;
    private boolean scrollPending;
    /**
     * Last scroll offset seen by settle; set to Integer.MIN_VALUE on touch end so settle's first
     * check finds a change and waits another round.
     */
    private int lastY;
    private OnWheelViewListener onWheelViewListener;

    /** Runs after a touch ends; once the scroll position holds still, snaps to the centre row. */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Still moving: remember this offset and look again in 50 ms, so the snap waits until
            // two reads 50 ms apart agree.
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            if (items.isEmpty()) {
                return;
            }
            // Padding rows make offset index * itemHeight centre that item; with itemHeight 120,
            // scrollY 170 gives round(1.42) = 1, snapping to 120.
            int index = clamp(Math.round((float) y / itemHeight));
            scrollTo(0, index * itemHeight);
            // false means the listener hears of a snap only when it lands on a different item.
            select(index, false);
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 40 dp in pixels, e.g. 120 px at density 3.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        buildRows();
    }

    public void setItems(List<String> list) {
        // The list is copied, so later changes to the caller's list do not reach the wheel; the
        // selection resets to the first item.
        items = new ArrayList<>(list);
        selectedIndex = 0;
        buildRows();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    /** Selects the item at this index (from 0), scrolls there and reports it. */
    public void setSeletion(int position) {
        if (items.isEmpty()) {
            return;
        }
        // true reports the selection even when unchanged, so tapping the current row still calls
        // the listener.
        select(clamp(position), true);
        scrollToSelection();
    }

    public String getSeletedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    private void buildRows() {
        rows.removeAllViews();
        // i runs from -offset to items.size() + offset - 1; only indexes inside the item range get
        // text and a tap listener.
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView row = new TextView(getContext());
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            if (i >= 0 && i < items.size()) {
                row.setText(items.get(i));
                final int index = i;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSeletion(index);
                    }
                });
            }
            rows.addView(row);
        }
        highlight();
        scrollToSelection();
        requestLayout();
    }

    private int clamp(int index) {
        // On an empty list this returns 0 although no item exists, so callers check
        // items.isEmpty() first.
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    private void select(int index, boolean always) {
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        highlight();
        if ((changed || always) && onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * Child i shows item i - offset, so the selected item's child is selectedIndex + offset.
     */
    private void highlight() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(i - offset == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /** Scrolls now if the rows are laid out, otherwise right after the next layout. */
    private void scrollToSelection() {
        // Before the first layout, or while buildRows' new layout is pending, row positions are
        // stale, so the scroll waits for onLayout.
        if (rows.getHeight() > 0 && !rows.isLayoutRequested()) {
            scrollTo(0, selectedIndex * itemHeight);
        } else {
            scrollPending = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollPending = false;
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent, e.g. itemHeight 120 and offset 1 give 360 px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The ScrollView still handles drag and fling; the snap is only scheduled on release or
        // cancel, and removeCallbacks drops a settle queued by an earlier touch.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastY = Integer.MIN_VALUE;
            removeCallbacks(settle);
            postDelayed(settle, 50);
        }
        return handled;
    }
}

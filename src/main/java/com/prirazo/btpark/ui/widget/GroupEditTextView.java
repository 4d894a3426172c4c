/*
 * Six one-character EditText boxes act as one six-character entry: typing fills a box and moves
 * focus to the next, delete clears backwards, and touching a box sends focus to the first empty
 * slot. The handlers share state: pos is the active box, parkStr the last joined text, and length
 * its previous length. Each text change posts a task that advances focus, rebuilds parkStr from
 * all boxes and reports it to the listener. Changes made by delete, clearing or setText reach the
 * listener the same way.
 */
package com.prirazo.btpark.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prirazo.btpark.R;

public class GroupEditTextView extends LinearLayout implements
        View.OnTouchListener, View.OnKeyListener {
    private EditText fastpark_edit1, fastpark_edit2, fastpark_edit3,
            fastpark_edit4, fastpark_edit5, fastpark_edit6;
    /**
     * The same six boxes, indexed 0 to 5 in layout order and built at the end of initView; every
     * index-based method relies on this order.
     */
    private EditText[] fastpark_text;
    /**
     * Last joined text of the boxes, or the string given to setTextStr; its length decides which
     * box initEditFocus focuses.
     */
    private String parkStr = "";
    /**
     * Index of the box taking input, kept between 0 and 5 by every place that sets it.
     */
    private int pos = 0;
    /**
     * Length of parkStr at the previous change; the watcher compares it with the new total to tell
     * typing from deleting.
     */
    private int length = 0;

    public GroupEditTextView(Context context) {
        super(context);
        initView();
    }

    public GroupEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the boxes directly under this LinearLayout, and the
        // returned view is this group itself.
        View view = inflater.inflate(R.layout.display_text, this);
        // Even an empty click listener makes the group clickable, so taps between the boxes are
        // consumed here.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        fastpark_edit1 = (EditText) findViewById(R.id.fastpark_edit1);
        fastpark_edit2 = (EditText) findViewById(R.id.fastpark_edit2);
        fastpark_edit3 = (EditText) findViewById(R.id.fastpark_edit3);
        fastpark_edit4 = (EditText) findViewById(R.id.fastpark_edit4);
        fastpark_edit5 = (EditText) findViewById(R.id.fastpark_edit5);
        fastpark_edit6 = (EditText) findViewById(R.id.fastpark_edit6);
        // All boxes share one touch and one key handler; these use pos and parkStr, not the view
        // argument.
        fastpark_edit1.setOnTouchListener(this);
        fastpark_edit2.setOnTouchListener(this);
        fastpark_edit3.setOnTouchListener(this);
        fastpark_edit4.setOnTouchListener(this);
        fastpark_edit5.setOnTouchListener(this);
        fastpark_edit6.setOnTouchListener(this);
        fastpark_edit1.setOnKeyListener(this);
        fastpark_edit2.setOnKeyListener(this);
        fastpark_edit3.setOnKeyListener(this);
        fastpark_edit4.setOnKeyListener(this);
        fastpark_edit5.setOnKeyListener(this);
        fastpark_edit6.setOnKeyListener(this);
        // Each box gets its own watcher, but every watcher runs the same scan over the whole
        // array.
        fastpark_edit1.addTextChangedListener(new CustomTextWatcher(
                fastpark_edit1));
        fastpark_edit2.addTextChangedListener(new CustomTextWatcher(
                fastpark_edit2));
        fastpark_edit3.addTextChangedListener(new CustomTextWatcher(
                fastpark_edit3));
        fastpark_edit4.addTextChangedListener(new CustomTextWatcher(
                fastpark_edit4));
        fastpark_edit5.addTextChangedListener(new CustomTextWatcher(
                fastpark_edit5));
        fastpark_edit6.addTextChangedListener(new CustomTextWatcher(
                fastpark_edit6));
        fastpark_text = new EditText[]{fastpark_edit1, fastpark_edit2,
                fastpark_edit3, fastpark_edit4, fastpark_edit5, fastpark_edit6};
    }

    /**
     * 每次输入内容变化后回调当前拼接的文本
     *
     */
    public interface OnInputFinishListener {
        void onInputFinish(String text);
    }

    private OnInputFinishListener onInputFinishListener = null;

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    private void initEditFocus() {
        // Nothing entered yet: start at the first box and open the soft keyboard for it.
        if (parkStr.equals("")) {
            fastpark_edit1.requestFocus();
            fastpark_edit2.setFocusable(false);
            fastpark_edit3.setFocusable(false);
            fastpark_edit4.setFocusable(false);
            fastpark_edit5.setFocusable(false);
            fastpark_edit6.setFocusable(false);
            fastpark_edit1.setCursorVisible(true);
            InputMethodManager inputManager = (InputMethodManager) fastpark_edit1
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(fastpark_edit1, 0);
        } else {
            // Lock every box, then unlock the one after the last character. For example, parkStr
            // "AB1" gives len 3, so index 3 gets focus and pos becomes 3. Six or more characters
            // keep focus on the last box.
            int len = parkStr.length();
            fastpark_edit1.setFocusable(false);
            fastpark_edit2.setFocusable(false);
            fastpark_edit3.setFocusable(false);
            fastpark_edit4.setFocusable(false);
            fastpark_edit5.setFocusable(false);
            fastpark_edit6.setFocusable(false);
            if (len >= 0 && len < 6) {
                fastpark_text[len].setFocusable(true);
                fastpark_text[len].setFocusableInTouchMode(true);
                fastpark_text[len].requestFocus();
                pos = len;
            } else {
                fastpark_text[5].setFocusable(true);
                fastpark_text[5].setFocusableInTouchMode(true);
                fastpark_text[5].requestFocus();
                pos = 5;
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press moves focus; returning false lets the box still handle the touch
        // normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initEditFocus();
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 监听删除按钮
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // 为删除情况进行编码
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // With pos at 0 nothing happens here, and the first box's own delete handling
                // applies.
                if (pos > 0) {
                    // On the last box, delete first clears that box's own character and keeps
                    // focus. Otherwise the previous box is cleared and focus steps back. For
                    // example, with boxes 0 to 2 filled and pos 3, delete clears box 2 and pos
                    // becomes 2.
                    if (pos == 5 && !fastpark_text[pos].getText().toString().equals("")) {
                        fastpark_text[pos].setText("");
                        fastpark_text[pos].setFocusable(true);
                        fastpark_text[pos].setFocusableInTouchMode(true);
                        fastpark_text[pos].requestFocus();
                    } else {
                        fastpark_text[pos - 1].setText("");
                        pos--;
                        fastpark_text[pos].setFocusable(true);
                        fastpark_text[pos].setFocusableInTouchMode(true);
                        fastpark_text[pos].requestFocus();
                    }
                    // Leaves only the new active box focusable, so focus cannot move to another
                    // box.
                    for (int i = 0; i < fastpark_text.length; i++) {
                        if (i != pos)
                            fastpark_text[i].setFocusable(false);
                    }
                }
            }
        }
        // Returning false also passes the key on to the box's default handling.
        return false;
    }

    public void setTextStr(String str) {
        if (str != null) {
            // Any non-null string is stored, which changes where initEditFocus puts focus. Only a
            // string of exactly six characters is spread into the boxes, one character each, and
            // those boxes are then disabled.
            parkStr = str;
            int len = str.length();
            if (len == 6) {
                for (int i = 0; i<len; i++) {
                    String character = str.substring(i, i+1);
                    // Each setText also fires that box's watcher, so a posted task later rebuilds
                    // parkStr from the boxes and notifies the listener.
                    fastpark_text[i].setText(character);
                    fastpark_text[i].setFocusable(false);
                    fastpark_text[i].setEnabled(false);
                }
            }
        }
    }

    public void cleartextStr() {
        for (int i = 0; i < 6; i++) {
            fastpark_text[i].setText("");
        }
        // Resets the active index so the next delete starts from the first box; each cleared box
        // has already fired its watcher, which will set parkStr to empty.
        pos = 0;
        fastpark_text[0].setFocusable(true);
        fastpark_text[0].setFocusableInTouchMode(true);
        fastpark_text[0].requestFocus();
    }

    public EditText getEditView() {
        // Returns only the first box; the other five are reachable only through this class.
        return fastpark_text[0];
    }

    private String getEditString() {
        // Trimming drops spaces, so a box holding only whitespace adds nothing, and the total can
        // be shorter than the number of filled boxes.
        return (fastpark_edit1.getText().toString().trim()
                + fastpark_edit2.getText().toString().trim() + fastpark_edit3
                .getText().toString().trim()
                + fastpark_edit4.getText().toString().trim() + fastpark_edit5
                .getText().toString().trim() + fastpark_edit6.getText()
                .toString().trim());
    }

    private class CustomTextWatcher implements TextWatcher {

        /**
         * The box argument is not kept; the posted task finds the focused box by scanning the
         * array.
         */
        public CustomTextWatcher(EditText editText) {
            super();
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // Posting the work, with a 1 ms delay, runs it on a later pass of the UI thread's
            // message loop, after the edit that fired this callback has been applied.
            fastpark_edit1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < fastpark_text.length; i++) {
                        // A focused last box has nowhere to advance, so it keeps focus and the
                        // scan stops; this check also keeps i + 1 below six in the branch after
                        // it.
                        if (i == 5 && fastpark_edit6.isFocused()) {
                            fastpark_edit6.setFocusable(true);
                            fastpark_edit6.setFocusableInTouchMode(true);
                            fastpark_edit6.requestFocus();
                            pos = 5;
                            break;
                        }
                        // Advance only when the focused box holds one character and the total did
                        // not shrink, so deletes never push focus forward. For example, with "AB"
                        // entered, typing "C" into box 2 gives length 2 <= 3, so box 3 gets focus
                        // and pos becomes 3.
                        if (fastpark_text[i].isFocused()
                                && fastpark_text[i].getText().toString()
                                .length() == 1 && length <= getEditString().length()) {
                            fastpark_text[i + 1].setFocusable(true);
                            fastpark_text[i + 1].setFocusableInTouchMode(true);
                            fastpark_text[i + 1].requestFocus();
                            pos = i + 1;
                            break;
                        }
                    }
                    // Runs on every change, whether or not focus moved, so the listener also sees
                    // partial and shrinking text.
                    parkStr = getEditString();
                    length = parkStr.length();
                    if (onInputFinishListener != null) {
                        onInputFinishListener.onInputFinish(parkStr);
                    }
                }
            }, 1);
        }

    }

    public void setinputtype(int type) {
        // Applies the same input type to every box, so all six accept the same kind of characters.
        fastpark_edit1.setInputType(type);
        fastpark_edit2.setInputType(type);
        fastpark_edit3.setInputType(type);
        fastpark_edit4.setInputType(type);
        fastpark_edit5.setInputType(type);
        fastpark_edit6.setInputType(type);
    }

    public void setheight(int height) {
        // Casting to LinearLayout.LayoutParams needs each box to sit directly inside a
        // LinearLayout in the inflated layout. Only the height changes; width and weight stay as
        // laid out.
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) fastpark_edit1
                .getLayoutParams();
        linearParams1.height = height;
        fastpark_edit1.setLayoutParams(linearParams1);
        LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) fastpark_edit2
                .getLayoutParams();
        linearParams2.height = height;
        fastpark_edit2.setLayoutParams(linearParams2);
        LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) fastpark_edit3
                .getLayoutParams();
        linearParams3.height = height;
        fastpark_edit3.setLayoutParams(linearParams3);
        LinearLayout.LayoutParams linearParams4 = (LinearLayout.LayoutParams) fastpark_edit4
                .getLayoutParams();
        linearParams4.height = height;
        fastpark_edit4.setLayoutParams(linearParams4);
        LinearLayout.LayoutParams linearParams5 = (LinearLayout.LayoutParams) fastpark_edit5
                .getLayoutParams();
        linearParams5.height = height;
        fastpark_edit5.setLayoutParams(linearParams5);
        LinearLayout.LayoutParams linearParams6 = (LinearLayout.LayoutParams) fastpark_edit6
                .getLayoutParams();
        linearParams6.height = height;
        fastpark_edit6.setLayoutParams(linearParams6);
    }

    public void settextsize(float size) {
        // TextView.setTextSize(float) reads the value in scaled pixels (sp).
        fastpark_edit1.setTextSize(size);
        fastpark_edit2.setTextSize(size);
        fastpark_edit3.setTextSize(size);
        fastpark_edit4.setTextSize(size);
        fastpark_edit5.setTextSize(size);
        fastpark_edit6.setTextSize(size);
    }

}

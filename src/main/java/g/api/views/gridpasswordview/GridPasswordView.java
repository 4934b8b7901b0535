/*
 * A row of six equal-width bordered cells that acts as its own text editor. It answers true to
 * onCheckIsTextEditor and supplies an InputConnection, so the soft keyboard sends typed text
 * through commitText and deletions through deleteSurroundingText, while hardware keys reach
 * onKeyDown. Both paths end in appendDigit or deleteDigit. These change the password buffer,
 * redraw each cell as a dot or a blank, and notify the listener. The buffer holds at most six
 * digits; input past that is dropped.
 */
package g.api.views.gridpasswordview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-cell numeric password input: a tap opens the number keyboard, each digit fills a cell with
 * a dot, delete clears the last one.
 */
public class GridPasswordView extends LinearLayout {

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        /**
         * All six digits are in.
         */
        void onInputFinish(String psw);
    }

    private static final int LENGTH = 6;

    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];
    private OnPasswordChangedListener onPasswordChangedListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setFocusableInTouchMode(true);
        // The cell border is one pixel per density unit and at least 1 px; at density 2.75 it is 2
        // px.
        int line = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(0xFF333333);
            cell.setTextSize(20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(0xFFFFFFFF);
            border.setStroke(line, 0xFFCCCCCC);
            cell.setBackground(border);
            // Zero width with weight 1 shares the row's width equally among the six cells, each as
            // tall as the view.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is taken first so the keyboard that opens sends its input to this view.
                requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(GridPasswordView.this, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        onPasswordChangedListener = listener;
    }

    public void clearPassword() {
        password.setLength(0);
        showCells();
    }

    private void showCells() {
        for (int i = 0; i < LENGTH; i++) {
            // Cells show dots, never digits; cell i gets one while i is below the length, so
            // length 3 fills cells 0 to 2.
            cells[i].setText(i < password.length() ? "\u25CF" : "");
        }
    }

    private void appendDigit(char digit) {
        // A seventh digit is dropped with no callback.
        if (password.length() >= LENGTH) {
            return;
        }
        password.append(digit);
        showCells();
        // The string is taken before the listener runs, so both callbacks get the digits as they
        // were right after the append.
        String psw = password.toString();
        if (onPasswordChangedListener != null) {
            onPasswordChangedListener.onTextChanged(psw);
            // the listener may have cleared it
            if (password.length() == LENGTH) {
                onPasswordChangedListener.onInputFinish(psw);
            }
        }
    }

    private void deleteDigit() {
        // Deleting from an empty buffer does nothing and sends no callback.
        if (password.length() == 0) {
            return;
        }
        password.setLength(password.length() - 1);
        showCells();
        if (onPasswordChangedListener != null) {
            onPasswordChangedListener.onTextChanged(password.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Key codes 0 to 9 are consecutive, so KEYCODE_7 maps to '7'.
            appendDigit((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteDigit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks the keyboard for a numeric password layout with a Done action.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // The connection keeps no editable text of its own; the two overrides route input straight
        // into the password buffer.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                for (int i = 0; i < text.length(); i++) {
                    // Non-digits in committed text are skipped, so "12a3" adds 1, 2 and 3.
                    if (text.charAt(i) >= '0' && text.charAt(i) <= '9') {
                        appendDigit(text.charAt(i));
                    }
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // afterLength is not used because digits are only added at the end; each character
                // before the cursor removes one digit.
                for (int i = 0; i < beforeLength; i++) {
                    deleteDigit();
                }
                return true;
            }
        };
    }
}

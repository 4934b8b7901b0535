/*
 * Bottom input bar with an EditText, a send button and a hide-keyboard button, shown while the
 * soft keyboard is open. attachRootView watches the root view's layout passes and infers the
 * keyboard state from how far this view's bottom rises above the highest bottom seen. stateVisible
 * decides whether the bar stays after the keyboard closes. showKeyBoard loads text, hint and a tag
 * into the EditText, and a send tap returns the text with that tag to the TextSendListener.
 */
package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarex.appPlatform.R;

import g.api.tools.AppTools;

public class BottomInputView extends RelativeLayout implements View.OnClickListener {
    private EditText et_input;
    private ImageView iv_hide_keyboard;
    private RelativeLayout rl_bottom_input;
    private TextView tv_send;
    private RelativeLayout rl_hide_keyboard;
    private TextSendListener sendListener;

    private VisibleListener visibleListener;

    /**
     * Whether the bar stays visible after the keyboard closes; it is read only when attachRootView
     * detects a close.
     */
    private boolean stateVisible = false;

    public BottomInputView(Context context) {
        super(context);
        setup(context);
    }

    public BottomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_view_item_bottom_input, this);
        rl_bottom_input = (RelativeLayout) findViewById(R.id.rl_bottom_input);
        rl_hide_keyboard = (RelativeLayout) findViewById(R.id.rl_hide_keyboard);
        rl_bottom_input.setOnClickListener(this);
        iv_hide_keyboard = (ImageView) findViewById(R.id.iv_hide_keyboard);
        iv_hide_keyboard.setOnClickListener(this);
        tv_send = (TextView) findViewById(R.id.tv_send);
        // setBackground exists from API 16; older versions use setBackgroundDrawable with the same
        // state drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            tv_send.setBackground(AppTools.createStateDrawable(new ColorDrawable(0xffebebeb), new ColorDrawable(0xff3598dc)));
        } else {
            tv_send.setBackgroundDrawable(AppTools.createStateDrawable(new ColorDrawable(0xffebebeb), new ColorDrawable(0xff3598dc)));
        }
        tv_send.setOnClickListener(this);
        et_input = (EditText) findViewById(R.id.et_input);
    }

    /**
     * Passing true shows the bar at once. Passing false hides nothing now, and the bar goes away
     * at the next detected keyboard close.
     */
    public void setStateVisible(boolean visible) {
        stateVisible = visible;
        if (visible) {
            rl_bottom_input.setVisibility(View.VISIBLE);
        }
    }

    public void setVisibleListener(VisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    public void showHideButton(boolean show) {
        if (show) {
            rl_hide_keyboard.setVisibility(View.VISIBLE);
        } else {
            rl_hide_keyboard.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches to the activity root view; when the container height changes,
     * decides whether the soft keyboard is open or closed.
     *
     * @param roodView the activity root view
     */
    public void attachRootView(View roodView) {
        // Call this once per root view; each call adds another listener with its own maxBottom and
        // open flag.
        roodView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int maxBottom = 0;
            private boolean isImeOpened = false;

            @Override
            public void onGlobalLayout() {
                // A bottom of 0 is skipped, as happens before the view is laid out.
                int i = BottomInputView.this.getBottom();
                if (i != 0) {
                    // 记录最大的位置（随着键盘打开或关闭而变化）
                    maxBottom = Math.max(maxBottom, i);
                    // 记录键盘的高度
                    int h = Math.abs(maxBottom - i);
                    // 判断键盘打开或关闭的依据，认为键盘最小是100
                    // 当键盘打开
                    if (h > 100) {
                        // Example: maxBottom 1800 and a bottom of 1000 give h 800, so the keyboard
                        // counts as open. This branch repeats the listener call on every layout
                        // pass while it stays open.
                        if (visibleListener != null) {
                            visibleListener.visible(true);
                        }
                        rl_bottom_input.setVisibility(View.VISIBLE);
                        isImeOpened = true;
                    } else if (isImeOpened) {
                        // Only the first pass after an open-to-closed change runs this, so the
                        // close is reported once; with the bottom back at 1800, h is 0.
                        isImeOpened = false;
                        if (visibleListener != null) {
                            visibleListener.visible(stateVisible);
                        }
                        rl_bottom_input.setVisibility(stateVisible ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }

    public void setSendText(String text) {
        tv_send.setText(text);
    }

    public EditText getEdittext() {
        return et_input;
    }

    /**
     * The length filter replaces every filter already on the EditText. Values below 1 leave the
     * filters unchanged.
     */
    public void setMaxLength(int maxLength) {
        if (maxLength < 1)
            return;
        InputFilter filter = new InputFilter.LengthFilter(maxLength);
        InputFilter[] filters = new InputFilter[]{filter};
        et_input.setFilters(filters);
    }

    public void hideKeyBoard(boolean clearText) {
        AppTools.hideSoftInput(et_input);
        if (clearText)
            et_input.setText("");
    }

    /**
     * A null text or hint becomes empty, and the cursor goes to the end of the text. The tag is
     * kept on the EditText so onClick can pass it back with the typed text.
     */
    public void showKeyBoard(String edit_text, String hint_text, Object tag) {
        if (edit_text != null) {
            et_input.setText(edit_text);
            et_input.setSelection(et_input.getText().length());
        } else {
            et_input.setText("");
        }
        if (hint_text != null) {
            et_input.setHint(hint_text);
        } else {
            et_input.setHint("");
        }
        et_input.setTag(tag);
        AppTools.showKeyboard(et_input);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                if (sendListener != null) {
                    sendListener.onTextSend(et_input.getText().toString(), et_input.getTag());
                }
                break;
            case R.id.iv_hide_keyboard:
                // The hide button only hides the IME; the bar's own visibility follows the layout
                // listener.
                AppTools.hideSoftInput(et_input);
                break;
        }
    }

    public void setTextSendListener(TextSendListener listener) {
        sendListener = listener;
    }

    /**
     * Receives the input text and the tag set by the last showKeyBoard call.
     */
    public interface TextSendListener {
        void onTextSend(String input, Object tagAdditional);
    }

    public interface VisibleListener {
        void visible(boolean show);
    }
}

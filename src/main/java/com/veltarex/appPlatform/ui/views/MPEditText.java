/*
 * Number stepper whose minus and plus buttons change the integer in the EditText by one, clamped
 * to 0 at the bottom and 9999 at the top. getValue parses the field, and setValue writes it back
 * with the cursor at the end.
 */
package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltarex.appPlatform.R;

public class MPEditText extends LinearLayout implements View.OnClickListener {
    private ImageView iv_min;
    private ImageView iv_plus;
    private EditText et_input;

    public MPEditText(Context context) {
        super(context);
        setup(context);
    }

    public MPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.share_view_item_mp_edittext, this);
        iv_min = (ImageView) root.findViewById(R.id.iv_min);
        iv_plus = (ImageView) root.findViewById(R.id.iv_plus);
        et_input = (EditText) root.findViewById(R.id.et_input);
        iv_min.setOnClickListener(this);
        iv_plus.setOnClickListener(this);
    }

    public EditText getEditText() {
        return et_input;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_min:
                // Text that fails to parse counts as 0, so minus on "abc" gives -1 and the field
                // is set to 0.
                int min = getValue() - 1;
                if (min >= 0) {
                    setValue(min);
                } else {
                    setValue(0);
                }
                break;
            case R.id.iv_plus:
                int plus = getValue() + 1;
                // At 9999 the tap is ignored; text typed by hand isn't bounded by this check.
                if (plus <= 9999) {
                    setValue(plus);
                }
                break;
        }
    }

    public int getValue() {
        String s = et_input.getText().toString();
        try {
            // Empty text or a value outside the int range throws here and returns 0.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setValue(int value) {
        // Negative values are ignored and leave the field as it is.
        if (value >= 0) {
            String s = value + "";
            et_input.setText(s);
            et_input.setSelection(et_input.getText().toString().length());
        }
    }
}

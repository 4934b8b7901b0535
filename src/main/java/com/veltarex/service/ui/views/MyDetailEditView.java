/*
 * Multi-line text box with a live typed/limit counter, for example 12/250 after twelve characters
 * under the default limit. A TextWatcher rewrites the counter after every edit from the text
 * captured in onTextChanged, and setMaxLength changes both the real limit and the counter's
 * denominator.
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarex.hlmt.cqjd.R;

public class MyDetailEditView extends RelativeLayout {
    private TextView countTip;
    private EditText editText;
    /**
     * Only the counter's denominator at first; input is not capped until setMaxLength installs a
     * length filter.
     */
    private int maxLength = 250;

    public MyDetailEditView(Context context) {
        super(context);
        setup(context);
    }

    public MyDetailEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public void setMaxLength(int length) {
        if (length > 0) {
            // Cleared first so existing text cannot exceed the new limit; the new filter array
            // replaces any filters set before, and a length of zero or below changes nothing.
            this.editText.setText("");
            this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
            this.maxLength = length;
            this.countTip.setText("0/" + this.maxLength);
        }
    }

    public EditText getEditText() {
        return this.editText;
    }

    private void setup(Context context) {
        LayoutInflater.from(context).inflate(R.layout.service_view_item_detail_edit, this);
        this.countTip = ((TextView) findViewById(R.id.tv_number_tip));
        this.countTip.setText("0/" + this.maxLength);
        this.editText = ((EditText) findViewById(R.id.et_detail));
        // Together these let long text wrap onto new lines instead of scrolling sideways.
        this.editText.setSingleLine(false);
        this.editText.setHorizontallyScrolling(false);
        this.editText.addTextChangedListener(new TextWatcher() {
            private CharSequence text;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.text = s;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable arg0) {
                // Counts characters of the captured text, so a pasted block updates the count in
                // one step.
                MyDetailEditView.this.countTip.setText(this.text.toString().length() + "/" + MyDetailEditView.this.maxLength);
            }
        });
    }
}

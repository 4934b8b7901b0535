/*
 * Checkable grid of options; CheckGridView provides layout and checking, and each cell's TextView
 * shows the option's text.
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DataSelectOtherGridView extends CheckGridView<DataSelectOtherGridView.OptionItem> {

    public DataSelectOtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindItem(OptionItem data, TextView textView) {
        textView.setText(data.text);
    }

    /**
     * Plain holder whose text field becomes the cell label.
     */
    public static class OptionItem {
        public String text;

        public OptionItem() {
        }
    }

}

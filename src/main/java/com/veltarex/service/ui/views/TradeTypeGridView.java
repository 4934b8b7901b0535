/*
 * Selection grid of option items whose labels show each item's text field.
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TradeTypeGridView extends SingleGridView<DataSelectOtherGridView.OptionItem> {
    
    public TradeTypeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindItem(DataSelectOtherGridView.OptionItem item, TextView textView) {
        // Only text is set here; highlighting comes from SingleGridView.
        textView.setText(item.text);
    }
}

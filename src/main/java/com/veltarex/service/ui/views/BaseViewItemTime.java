/*
 * Label item for a time value: its text goes to tv_time and its icon to iv_icon of the time item
 * layout, with both values taken from XML attributes by the base class.
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.veltarex.hlmt.cqjd.R;

public class BaseViewItemTime extends AbsBaseViewItem {

    public BaseViewItemTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.service_base_view_item_time;
    }

    @Override
    protected int getTextViewResId() {
        return R.id.tv_time;
    }

    @Override
    protected int getImageViewResId() {
        return R.id.iv_icon;
    }
}

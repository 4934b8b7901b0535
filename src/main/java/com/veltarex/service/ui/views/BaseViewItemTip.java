/*
 * Text-only tip item. It supplies no image id, so the base finds no image view and icon calls do
 * nothing, and every text it shows ends with " 。".
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.veltarex.hlmt.cqjd.R;

public class BaseViewItemTip extends AbsBaseViewItem {

    public BaseViewItemTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.service_base_view_item_tip;
    }

    @Override
    protected int getTextViewResId() {
        return R.id.tv_tip;
    }

    @Override
    protected int getImageViewResId() {
        // -1 equals View.NO_ID, for which findViewById returns null.
        return -1;
    }

    @Override
    public void setText(CharSequence text) {
        // Also runs for XML text, because the base constructor calls this override after textView
        // is set.
        if ((textView != null) && (text != null)) {
            super.setText(text + " 。");
        }
    }
}

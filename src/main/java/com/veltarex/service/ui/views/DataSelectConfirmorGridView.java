/*
 * Grid of organization entries for choosing a confirmer; layout and selection come from
 * SingleGridView, and each cell's TextView shows the entry's uname field.
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltarex.appPlatform.dr._home.SupervisionMattersListBean;

/**
 * 选择确认人 单选 确认人Grid
 */
public class DataSelectConfirmorGridView extends SingleGridView<SupervisionMattersListBean.OrganizationInfo> {

    public DataSelectConfirmorGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindItem(SupervisionMattersListBean.OrganizationInfo data, TextView textView) {
        textView.setText(data.uname);
    }
}

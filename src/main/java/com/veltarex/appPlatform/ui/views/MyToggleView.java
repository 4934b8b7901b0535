/*
 * A LinearLayout that inflates a toggle row into itself and exposes its title, tip, toggle button
 * and two divider lines. Both constructors run setup, so the child fields are filled before a
 * setter is used. The setters change the text or visibility of those children, and the getters
 * hand out the title and toggle views for direct use.
 */
package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.service.ui.views.BaseViewItemTip;

import g.api.views.buttonview.ToggleButton;

public class MyToggleView extends LinearLayout {

    private TextView tv_line_top, tv_line_bottom, tv_toggle_title;
    private BaseViewItemTip bvi_toggle_tip;
    private ToggleButton tb_control;

    public MyToggleView(Context context) {
        super(context);
        setup(context);
    }

    public MyToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        // Inflating with this as root attaches the layout's views to this LinearLayout, so the
        // findViewById lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.share_view_item_toggle, this);
        tv_line_top = (TextView) findViewById(R.id.tv_line_top);
        tv_line_bottom = (TextView) findViewById(R.id.tv_line_bottom);
        tv_toggle_title = (TextView) findViewById(R.id.tv_toggle_title);
        bvi_toggle_tip = (BaseViewItemTip) findViewById(R.id.bvi_toggle_tip);
        tb_control = (ToggleButton) findViewById(R.id.tb_control);
    }

    public ToggleButton getToggleButton() {
        return tb_control;
    }

    public TextView getTitleView() {
        return tv_toggle_title;
    }

    public void setTitle(String title) {
        tv_toggle_title.setText(title);
    }

    public void setTip(String tip) {
        bvi_toggle_tip.setText(tip);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden line takes no space in the row; the same holds for
     * the bottom line and the tip.
     */
    public void showTopLine(boolean show) {
        tv_line_top.setVisibility(show ? VISIBLE : GONE);
    }

    public void showBottomLine(boolean show) {
        tv_line_bottom.setVisibility(show ? VISIBLE : GONE);
    }

    public void showTip(boolean show) {
        bvi_toggle_tip.setVisibility(show ? VISIBLE : GONE);
    }


}

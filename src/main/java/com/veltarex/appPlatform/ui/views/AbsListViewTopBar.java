/*
 * Fades a top bar in as the list's first row scrolls away. Alpha is the row's top offset divided
 * by show_height, capped at 1, and it stays 1 once any later row is first.
 */
package com.veltarex.appPlatform.ui.views;

import android.view.View;
import android.widget.AbsListView;

public class AbsListViewTopBar {
    private View mTopBar;
    private int mShowHeight = 0;
    private int mMaxHeight = 0;

    public AbsListViewTopBar(View view, int show_height) {
        mTopBar = view;
        mShowHeight = show_height;
    }

    public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        float alpha = 1f;
        if (firstVisibleItem == 0) {
            View item = (View) view.getChildAt(0);
            if (item == null) {
                alpha = 0;
            } else {
                // mMaxHeight only grows, so a first row shorter than the tallest seen leaves alpha
                // at 1. With show_height 200 and a top of -50, alpha is 0.25.
                if (item.getHeight() >= mMaxHeight) {
                    mMaxHeight = item.getHeight();
                    float _alpha = Math.abs(item.getTop() * 1f / (mShowHeight * 1f));
                    alpha = _alpha >= 1 ? 1 : _alpha;
                }
            }
        }
        doChange(mTopBar, alpha);
    }

    public void doChange(View topTab, float alpha) {
        if (topTab != null) {
            topTab.setAlpha(alpha);
        }
    }
}

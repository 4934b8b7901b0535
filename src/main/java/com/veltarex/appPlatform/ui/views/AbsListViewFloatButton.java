/*
 * Shows or hides a floating button from a list's scroll callbacks, and tracks scroll direction by
 * comparing the first child's top offset against a snapshot taken at the last call that moved more
 * than 10 pixels. The owner must forward each AbsListView onScroll call to onScroll. The button is
 * visible whenever the first visible position is past 0 and invisible at the top.
 */
package com.veltarex.appPlatform.ui.views;

import android.view.View;
import android.widget.AbsListView;

/*
 * 回到首页按钮
 * */
public class AbsListViewFloatButton {
    private View buttonView;
    private int mFirstVisibleItem;
    private int mFirstTop;
    private int mFirstHeight;
    private boolean mIsScrollToTop = false;

    public AbsListViewFloatButton(View button) {
        buttonView = button;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalCount) {
        boolean isScrollTab = false; // 滚动变化的时候改变点击后的状态
        int first_top = 0;
        int item_height = 0;
        boolean isScrollToTop = false;

        if (null != view.getChildAt(0)) {
            first_top = view.getChildAt(0).getTop();
            item_height = view.getChildAt(0).getHeight();
        }
        // With the same first item, a top offset that grew by over 10 pixels, e.g. from -50 to
        // -30, means the content moved down, toward the list top.
        if (mFirstVisibleItem == firstVisibleItem) {
            if (Math.abs(mFirstTop - first_top) > 10) {
                isScrollTab = true;
                if (mFirstTop - first_top < -10) {
                    isScrollToTop = true;
                } else {
                    isScrollToTop = false;
                }
            }
        } else if (mFirstVisibleItem > firstVisibleItem) {
            if (Math.abs((Math.abs(mFirstTop) + Math.abs(first_top))) > 10) {
                isScrollTab = true;
                isScrollToTop = true;
            }
        } else {
            if (Math.abs((mFirstHeight - Math.abs(mFirstTop) + Math.abs(first_top))) > 10) {
                isScrollTab = true;
                isScrollToTop = false;
            }
        }
        // The snapshot only advances once the threshold is passed, so several small moves add up
        // instead of each being dropped.
        if (isScrollTab) {
            mFirstHeight = item_height;
            mFirstTop = first_top;
            mFirstVisibleItem = firstVisibleItem;
            mIsScrollToTop = isScrollToTop;
        }
        if (firstVisibleItem > 0) {
            buttonView.setVisibility(View.VISIBLE);
        } else {
            // Skips the call when the button is already invisible, so scrolling near the top
            // doesn't set it again on every event.
            if (buttonView.getVisibility() != View.INVISIBLE) {
                buttonView.setVisibility(View.INVISIBLE);
            }
        }
    }

}

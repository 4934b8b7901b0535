/*
 * A load-more footer that shows one centred grey status line and stays hidden until the load-more
 * container calls one of its four callbacks: loading, finished, waiting for a tap, or failed.
 */
package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import g.api.views.loadmoreview.LoadMoreContainer;
import g.api.views.loadmoreview.LoadMoreUIHandler;

/**
 * Footer of a load-more list: says whether the next page is loading, can be loaded by a tap, does
 * not exist, or failed.
 */
public class MyLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {
    private final TextView textView;

    public MyLoadMoreFooterView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        // 12 dp converted to pixels: a density of 2 gives 24 px above and below the text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        textView.setText("加载中...");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (hasMore) {
            // INVISIBLE, not GONE, keeps the footer's height while showing no text while more
            // pages may follow.
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            // empty picks the no-data text; otherwise the end-of-list text is shown.
            textView.setText(empty ? "暂无数据" : "没有更多了");
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        textView.setText("点击加载更多");
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(View.VISIBLE);
        // A non-empty error message from the container is shown; otherwise a tap-to-retry text is
        // used.
        textView.setText(errorMessage != null && errorMessage.length() > 0 ? errorMessage : "加载失败，点击重试");
    }
}

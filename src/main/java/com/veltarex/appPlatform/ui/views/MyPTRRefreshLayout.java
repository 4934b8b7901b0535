package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh frame with the classic header. The screen sets the outcome of a load with
 * setResultState before refreshComplete, and the closing header shows it.
 */
public class MyPTRRefreshLayout extends PtrFrameLayout {
    /** Results: data shown, nothing to show, network failure, other failure (setResultOtherError). */
    private static final int RESULT_OK = 100;
    private static final int RESULT_EMPTY = 101;
    private static final int RESULT_NETWORK_ERROR = 102;
    private static final int RESULT_OTHER_ERROR = 103;

    private Header header;
    /**
     * Defaults to OK, so the header says success if a screen never sets a result.
     */
    private int resultState = RESULT_OK;
    private String resultOtherError;

    public MyPTRRefreshLayout(Context context) {
        super(context);
        initHeader();
    }

    public MyPTRRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public MyPTRRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        header = new Header(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public Header getHeader() {
        return header;
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        header.setLastUpdateTimeRelateObject(object);
    }

    /**
     * The frame moves its header one step per posted run and re-posts the next step; each step
     * waits for the next animation frame, as view animations do, instead of running at once.
     */
    @Override
    public boolean post(Runnable action) {
        // This applies to every post on this view. It always returns true, because postOnAnimation
        // returns nothing.
        postOnAnimation(action);
        return true;
    }

    /** Starts a refresh (as if pulled) once the layout is on screen. */
    public void doRefreshFirst() {
        // super.post skips the override above. The run waits on the message queue until the view
        // is attached, so autoRefresh starts on a laid-out frame.
        super.post(new Runnable() {
            @Override
            public void run() {
                autoRefresh(true);
            }
        });
    }

    /** Starts a refresh now; atOnce loads before the header has slid in. */
    public void doRefresh(boolean atOnce) {
        autoRefresh(atOnce);
    }

    /**
     * Expects one of the RESULT values; any other value shows the success text.
     */
    public void setResultState(int state) {
        resultState = state;
    }

    /**
     * Read only when the state is RESULT_OTHER_ERROR.
     */
    public void setResultOtherError(String message) {
        resultOtherError = message;
    }

    /** Header text for the outcome set last. */
    String getResultText() {
        switch (resultState) {
            case RESULT_EMPTY:
                return "暂无数据";
            case RESULT_NETWORK_ERROR:
                return "网络异常";
            case RESULT_OTHER_ERROR:
                // A null or empty message falls back to the generic failure text.
                return resultOtherError != null && resultOtherError.length() > 0 ? resultOtherError : "加载失败";
            default:
                return "刷新成功";
        }
    }

    /** Classic header whose title and last-update lines the screens restyle. */
    public static class Header extends PtrClassicDefaultHeader {
        public Header(Context context) {
            super(context);
        }

        public TextView getTitleView() {
            // These ids come from the library's classic header layout.
            return (TextView) findViewById(in.srain.cube.views.ptr.R.id.ptr_classic_header_rotate_view_header_title);
        }

        public TextView getUpdateView() {
            return (TextView) findViewById(in.srain.cube.views.ptr.R.id.ptr_classic_header_rotate_view_header_last_update);
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            // super runs first, so the outcome text replaces the title the library header sets on
            // completion.
            super.onUIRefreshComplete(frame);
            if (frame instanceof MyPTRRefreshLayout) {
                getTitleView().setText(((MyPTRRefreshLayout) frame).getResultText());
            }
        }
    }
}

/*
 * Turns the list found by retrieveAbsListView into a paged list. Its own scroll listener passes
 * every event on to the caller's listener, notes when the last rows show, and calls onReachBottom
 * when scrolling stops there. A load goes through tryToPerformLoadMore to the UI handler and then
 * the LoadMoreHandler, whose loader must answer with loadMoreFinish or loadMoreError. Those two
 * calls reset the flags that gate the next attempt. A click on the footer is the second way into a
 * load, used after an error or with auto-load off.
 */
package g.api.views.loadmoreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Wraps the list that is its child: a scroll that comes to rest at the list's end loads the next
 * page (or, with auto-load off, waits for a click on the footer), unless a load runs, the last
 * one failed or there is no more.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    private AbsListView.OnScrollListener onScrollListener;
    private LoadMoreUIHandler loadMoreUIHandler;
    private LoadMoreHandler loadMoreHandler;
    private AbsListView absListView;
    private View footerView;
    private boolean autoLoadMore = true;
    /**
     * True from the start of a load until loadMoreFinish or loadMoreError; while set, no second
     * load starts.
     */
    private boolean loading = false;
    /**
     * Set by loadMoreError; it blocks loads from scrolling until a footer click or loadMoreFinish
     * clears it.
     */
    private boolean loadError = false;
    /**
     * Starts true while hasMore starts false, so the first reach of the end may load even though
     * nothing has yet said there is more.
     */
    private boolean listEmpty = true;
    private boolean hasMore = false;
    private boolean atEnd = false;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Done here because the list is a child from the layout, which exists only once inflation
        // is finished; a footer set before this point is added just below.
        absListView = retrieveAbsListView();
        absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE && atEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The end counts as reached when the last or next-to-last item shows: first 10,
                // visible 5, total 16 gives 15 >= 15. An empty list (0 + 0 >= -1) counts as at its
                // end.
                atEnd = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
        if (footerView != null) {
            addFooterView(footerView);
        }
    }

    private void onReachBottom() {
        if (loadError) {
            return;
        }
        // With auto-load off, reaching the end only tells the footer to wait, and only when there
        // is more; the load itself then comes from a footer click.
        if (autoLoadMore) {
            tryToPerformLoadMore();
        } else if (hasMore && loadMoreUIHandler != null) {
            loadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void tryToPerformLoadMore() {
        // Skipped while a load runs, and when the last result said there is no more, unless that
        // result was empty.
        if (loading || (!hasMore && !listEmpty)) {
            return;
        }
        loading = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * The footer; a click on it tries to load (after an error, or while waiting).
     */
    @Override
    public void setLoadMoreView(View view) {
        // view must not be null. The old footer is removed only once the list is known, because
        // before inflation it was never added.
        if (footerView != null && absListView != null) {
            removeFooterView(footerView);
        }
        footerView = view;
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error is cleared first, since tryToPerformLoadMore itself doesn't check it.
                loadError = false;
                tryToPerformLoadMore();
            }
        });
        if (absListView != null) {
            addFooterView(footerView);
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        loadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loadError = false;
        // hasMore and the empty flag set here decide whether the next reach of the end may load.
        listEmpty = emptyResult;
        loading = false;
        this.hasMore = hasMore;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        loadError = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);

    protected abstract AbsListView retrieveAbsListView();
}

package g.api.views.loadmoreview;

import android.view.View;
import android.widget.AbsListView;

/**
 * A list that asks its LoadMoreHandler for the next page when scrolled to its end, with a footer
 * view that shows the state.
 */
public interface LoadMoreContainer {

    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void setOnScrollListener(AbsListView.OnScrollListener listener);

    /**
     * Called when a load ends; emptyResult and hasMore decide whether reaching the end of the list
     * loads again.
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}

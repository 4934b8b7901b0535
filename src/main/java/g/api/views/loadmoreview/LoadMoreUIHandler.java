package g.api.views.loadmoreview;

/**
 * The load-more footer: shows the container's state.
 */
public interface LoadMoreUIHandler {

    /**
     * A page load has started.
     */
    void onLoading(LoadMoreContainer container);

    /**
     * hasMore tells the footer whether another page can still follow.
     */
    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    /**
     * The end of the list is reached, auto-load is off and there is more: wait for a click.
     */
    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}

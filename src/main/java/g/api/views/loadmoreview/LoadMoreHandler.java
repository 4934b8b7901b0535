package g.api.views.loadmoreview;

/**
 * Loads the next page when the container asks; the loader then calls loadMoreFinish or
 * loadMoreError on the container.
 */
public interface LoadMoreHandler {
    /**
     * container is the one to call back once the page has loaded or failed.
     */
    void onLoadMore(LoadMoreContainer container);
}

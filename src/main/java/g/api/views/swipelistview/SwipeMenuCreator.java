package g.api.views.swipelistview;

/**
 * Fills the swipe menu of a row; called once per row view and view type.
 */
public interface SwipeMenuCreator {
    /**
     * Called again when a reused row changes to another view type.
     */
    void create(SwipeMenu menu);
}

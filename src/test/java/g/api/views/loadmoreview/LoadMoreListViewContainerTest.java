/*
 * Wraps a ListView in a LoadMoreListViewContainer with a plain footer view and a handler that
 * counts loads, then calls the list's scroll listener as if the user scrolled to the end. Several
 * things are checked in turn. A second scroll during a load starts nothing, and
 * loadMoreFinish(false, true) allows the next load. After loadMoreError, scrolling loads nothing
 * but a footer click retries. loadMoreFinish(false, false) stops further loads.
 */
package g.api.views.loadmoreview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paging of the matters list: one load at a time, none past the last page, a failed one retried by a footer tap. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewContainerTest {

    /**
     * An instance field, so the anonymous handler can count. JUnit makes a fresh test instance,
     * starting at 0, for each test.
     */
    private int loads;

    @Test
    public void loadsAtTheEndOnlyWhenAllowed() {
        LoadMoreListViewContainer container = new LoadMoreListViewContainer(RuntimeEnvironment.getApplication());
        ListView list = new ListView(container.getContext());
        container.addView(list);
        // Nothing is inflated here, so it is called by hand, and only after the list has been
        // added as a child.
        container.onFinishInflate();
        View footer = new View(container.getContext());
        container.setLoadMoreView(footer);
        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer c) {
                loads++;
            }
        });
        // The container's scroll listener on the list, taken from the shadow so the test can call
        // it directly.
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();

        scrollToEnd(list, scroll);
        scrollToEnd(list, scroll);
        assertEquals(1, loads);

        container.loadMoreFinish(false, true);
        scrollToEnd(list, scroll);
        assertEquals(2, loads);

        container.loadMoreError(0, "网络异常");
        scrollToEnd(list, scroll);
        assertEquals(2, loads);
        footer.performClick();
        assertEquals(3, loads);

        container.loadMoreFinish(false, false);
        scrollToEnd(list, scroll);
        assertEquals(3, loads);
    }

    private static void scrollToEnd(ListView list, AbsListView.OnScrollListener scroll) {
        // First visible 10, visible count 10, total 20: items 10 to 19 are on screen, so the last
        // of the 20 items is showing.
        scroll.onScroll(list, 10, 10, 20);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}

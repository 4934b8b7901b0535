/*
 * Supplies the list and footer operations for LoadMoreContainerBase when the wrapped list is a
 * ListView.
 */
package g.api.views.loadmoreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Load-more container around a ListView (its first child); the footer is a list footer.
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    private ListView listView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View view) {
        listView.addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        listView.removeFooterView(view);
    }

    @Override
    protected AbsListView retrieveAbsListView() {
        // The first child must be a ListView or the cast fails. This runs from onFinishInflate
        // before any footer call, so listView is set by the time addFooterView or removeFooterView
        // uses it.
        listView = (ListView) getChildAt(0);
        return listView;
    }
}

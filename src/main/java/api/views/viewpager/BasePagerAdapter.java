package api.views.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter that works like a list adapter: pages come from getView, and a page that leaves
 * the pager is kept in a ViewRecycler and handed back as convertView.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler = new ViewRecycler();

    public BasePagerAdapter() {
        // getViewTypeCount is called from this constructor, before a subclass's own fields are
        // set, so an override must not depend on them.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        // A page kept from an earlier destroyItem can come back here as convertView, as in a list
        // adapter.
        View view = getView(position, recycler.obtainView(position, viewType), container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The page view itself is the key object, so that same view goes back to the recycler.
        recycler.addScrapView(view, position, getItemViewType(position));
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

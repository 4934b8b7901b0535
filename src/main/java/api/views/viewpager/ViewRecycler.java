/*
 * Keeps detached views for reuse, filed per view type in SparseArrays keyed by the position each
 * view last had. A lookup prefers the view from the same position and otherwise hands out the one
 * with the highest key. Moving active views to scrap also trims each type's pile to the active
 * array's length. setViewTypeCount must run before any other call, since it creates the piles.
 */
package api.views.viewpager;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * 缓存视图类
 *
 */
public class ViewRecycler {
	// Pseudo queue for all active views, parallel to activeViewTypes. Ignorant
	// of view types.
	private View[]		activeViews			= new View[0];
	private int[]		activeViewTypes		= new int[0];
	// Scrap views of the first view type
	private SparseArray<View> scrapViews;

	private int			viewTypeCount;
	private SparseArray<View>[] scrapViewsByType;

	public void setViewTypeCount(int viewTypeCount) {
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException(
					"Can't have a viewTypeCount < 1");
		}
		// noinspection unchecked
		SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new SparseArray<View>();
		}
		this.viewTypeCount = viewTypeCount;
		this.scrapViews = scrapViews[0];
		this.scrapViewsByType = scrapViews;
	}

	View obtainView(int position, int viewType) {
		if (this.viewTypeCount == 1) {
			return getScrapView(this.scrapViews, position);
		} else {
			// Types outside the range set by setViewTypeCount get null, as an empty pile would.
			if (viewType >= 0 && viewType < this.scrapViewsByType.length) {
				return getScrapView(this.scrapViewsByType[viewType], position);
			}
		}
		return null;
	}

	void addScrapView(View scrap, int position, int viewType) {
		if (this.viewTypeCount == 1) {
			// put replaces any scrap view already stored for this position.
			this.scrapViews.put(position, scrap);
		} else {
			this.scrapViewsByType[viewType].put(position, scrap);
		}

		if (Build.VERSION.SDK_INT >= 14) {
			scrap.setAccessibilityDelegate(null);
		}
	}

	void moveActiveViewsToScrap() {
		final View[] activeViews = this.activeViews;
		final int[] activeViewTypes = this.activeViewTypes;
		final int count = activeViews.length;

		final boolean multipleScraps = this.viewTypeCount > 1;

		SparseArray<View> scrapViews = this.scrapViews;
		// Each slot is emptied before filing, so a second call finds nothing to move.
		for (int j = count - 1; j >= 0; j--) {
			final View victim = activeViews[j];
			if (victim != null) {
				final int whichScrap = activeViewTypes[j];

				activeViews[j] = null;
				activeViewTypes[j] = -1;

				if (!isValidViewType(whichScrap)) {
					// Views with an invalid type are not recycled.
					continue;
				}

				if (multipleScraps) {
					scrapViews = this.scrapViewsByType[whichScrap];
				}

				// The key is the array index, which the next lookup treats as the view's position.
				scrapViews.put(j, victim);

				if (Build.VERSION.SDK_INT >= 14) {
					victim.setAccessibilityDelegate(null);
				}
			}
		}

		trimScrap();
	}

	private void trimScrap() {
		final int activeViewCount = this.activeViews.length;
		final int typeCount = this.viewTypeCount;
		final SparseArray<View>[] scrapViews = this.scrapViewsByType;

		for (int i = 0; i < typeCount; i++) {
			final SparseArray<View> scrap = scrapViews[i];
			final int scrapCount = scrap.size();
			final int excess = scrapCount - activeViewCount;
			if (excess <= 0) {
				continue;
			}
			// Remove from the end
			for (int j = scrapCount - 1, l = j - excess; j > l; j--) {
				scrap.remove(scrap.keyAt(j));
			}
		}
	}

	static View getScrapView(SparseArray<View> scrapViews, int position) {
		final int length = scrapViews.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				final int fromPosition = scrapViews.keyAt(i);
				final View view = scrapViews.get(fromPosition);
				if (fromPosition == position) {
					scrapViews.remove(fromPosition);
					return view;
				}
			}

			// No view for this position; reuse the last scrap view.
			final int index = length - 1;
			final View r = scrapViews.valueAt(index);
			scrapViews.remove(scrapViews.keyAt(index));
			return r;
		} else {
			return null;
		}
	}

	/**
	 * moveActiveViewsToScrap drops any view whose type this rejects.
	 */
	protected boolean isValidViewType(int whichScrap) {
		return whichScrap >= 0;
	}
}

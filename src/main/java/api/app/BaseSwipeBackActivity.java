/*
 * Swipe-to-close activity that, after the base setup, applies the swipe-back theme and turns on
 * edge tracking for the layout provided by the base class.
 */
package api.app;

import android.os.Bundle;

import g.api.AppResources;
import g.api.app.swipeback.SwipeBackActivity;
import g.api.app.swipeback.SwipeBackLayout;

/**
 * @描述:支持滑动退出
 *  */
public class BaseSwipeBackActivity extends SwipeBackActivity {

	private SwipeBackLayout swipeBackLayout;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set swipeback layout theme
		setTheme(AppResources.Style.SwipeBackLayout);
		swipeBackLayout = getSwipeBackLayout();
		// 1: 左侧边缘滑动
		swipeBackLayout.setEdgeTrackingEnabled(1);
	}

}

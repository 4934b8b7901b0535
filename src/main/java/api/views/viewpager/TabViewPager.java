/*
 * A ViewPager whose swipe paging can be switched off. With canScroll false it neither intercepts
 * nor handles touches, so drags pass to whatever else accepts them.
 */
package api.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TabViewPager extends ViewPager {
	private boolean canScroll = true;
	
	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if(canScroll) {
			return super.onTouchEvent(arg0);
		}else {
			// setCurrentItem still changes pages; only touch input is blocked.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent arg0) {
		if(canScroll) {
			return super.onInterceptTouchEvent(arg0);
		}else {
			return false;
		}
	}

}

/*
 * Pauses a Handler-driven loop while the user touches this pager. A press clears the handler's
 * queue and marks the loop stopped; a release or cancel marks it running, clears the queue and
 * posts messages 1 and 5. Nothing happens until both a handler and an adapter are set.
 */
package api.views.viewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyHandlerViewPager extends ViewPager {
	private Handler handler;
	private boolean isRun;

	public MyHandlerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHandlerViewPager(Context context) {
		super(context);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		doDispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	};

	protected void doDispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (null != this.handler && null != this.getAdapter()) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				this.isRun = false;
				handler.removeCallbacksAndMessages(null);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.isRun = true;
				// Clearing first leaves only the two fresh messages queued, whatever was pending
				// before.
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessage(1);
				handler.sendEmptyMessage(5);
				break;
			}
		}
	}

	public boolean getIsRun() {
		return isRun;
	}

	public void setIsRun(boolean isRun) {
		this.isRun = isRun;
	}
}

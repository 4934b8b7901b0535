/*
 * Fragment base that listens for tab-position broadcasts for as long as it exists. The receiver is
 * registered on the host activity in onCreate and unregistered in onDestroy. Each broadcast that
 * carries TAB_POSITION_EXTRA is passed to onTabInfoReceived.
 */
package api.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragment基类 : 可以接受tab标签的相关信息
 *  */
public abstract class AbsTabInfoFragment extends Fragment {

	private MyBroadcastReceiver tabReceiver;

	public static String TAB_POSITION_EXTRA = "TAB_POSITION";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerTabReceiver(getActivity());
	}
	
	@Override
	public void onDestroy() {
		unregisterTabReceiver(getActivity());
		super.onDestroy();
	}

	/**
	 * 注册tab信息接收器
	 * 
	 * */
	protected void registerTabReceiver(Context context) {
		// The tabReceiver check makes repeated calls register only once, and a null context (no
		// host yet) is ignored.
		if (context == null || tabReceiver != null) {
			return;
		}

		tabReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		// Senders must use this class's fully qualified name as the intent action for the
		// broadcast to arrive.
		filter.addAction(AbsTabInfoFragment.class.getName());
		context.registerReceiver(tabReceiver, filter);
	}

	/**
	 * 注销tab信息接收器
	 * */
	protected void unregisterTabReceiver(Context context) {
		if (context == null || tabReceiver == null) {
			return;
		}

		context.unregisterReceiver(tabReceiver);
		// Cleared so that a later register call creates and registers a fresh receiver.
		tabReceiver = null;
	}

	/**
	 * 接收到tab广播后
	 * 
	 * @param position
	 *            当前tab的位置
	 * **/
	protected abstract void onTabInfoReceived(Intent intent, int position);

	/**
	 * 自定义的广播
	 * */
	protected class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (intent.hasExtra(TAB_POSITION_EXTRA)) {
				// If the extra exists but is not an int, getIntExtra returns the default -1.
				onTabInfoReceived(intent,
						intent.getIntExtra(TAB_POSITION_EXTRA, -1));
			}
		}
	}

}

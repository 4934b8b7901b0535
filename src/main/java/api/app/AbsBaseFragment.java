/*
 * Base fragment that holds an optional root view and an empty onRefresh hook for subclasses. When
 * attached to an activity that implements SystemBarTintProvider, it fetches a tint manager from
 * that activity and passes it to setSystemUIBackground. That method defaults to opaque black and
 * can be overridden.
 */
package api.app;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import g.api.views.systembar.SystemBarTintManager;

/**
 * Fragment基类 : 提供基本的onRefresh()方法
 *  */
public abstract class AbsBaseFragment extends Fragment {
	
	private View rootView;

	public AbsBaseFragment() {
		super();
	}

	public View getRootView() {
		return rootView;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * 刷新界面的一些数据
	 * 
	 * @param forceLoad 强制加载新的数据
	 * @param fullRefresh 全部刷新
	 * @param showconditions 特定对象显示刷新
	 */
	public void onRefresh(boolean forceLoad, boolean fullRefresh,
			int... showconditions) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (getActivity() instanceof SystemBarTintProvider) {
			SystemBarTintManager tintManager = ((SystemBarTintProvider) getActivity()).getSystemBarTintManager();
			// The manager is null below KitKat, and then no tint is applied.
			if (tintManager != null)
				setSystemUIBackground(tintManager);
		}
	}
	
	protected void setSystemUIBackground(SystemBarTintManager tintManager) {
		tintManager.setStatusBarTintColor(0xFF000000);
	}

}

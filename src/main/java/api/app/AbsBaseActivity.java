/*
 * Base activity that tints the status bar when it is created and wraps finishing and back handling
 * with optional listeners. In onCreate it asks getSystemBarTintManager for a manager and, if one
 * comes back, passes it to setSystemUIBackground. Subclasses can override either method to change
 * or skip the tint. A finish listener is called both before and after super.finish. A back
 * listener may consume the back press before the default handling runs.
 */
package api.app;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import g.api.views.systembar.SystemBarTintManager;

/**
 * Activity基类 : 提供Activity的基础功能
 */
public abstract class AbsBaseActivity extends AppCompatActivity implements SystemBarTintProvider {

	private OnBackPressedListener activityOnBackPressedListener;
	private ActivityFinishListener activityFinishListener;

	/**
	 * 刷新界面的一些数据
	 * 
	 * @param forceLoad
	 *            强制加载新的数据
	 * @param fullRefresh
	 *            全部刷新
	 * @param showconditions
	 *            特定对象显示刷新
	 */
	public void onRefresh(boolean forceLoad, boolean fullRefresh,
			int... showconditions) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API levels below KitKat the provider returns null, so the status bar is left
		// untouched.
		SystemBarTintManager tintManager = getSystemBarTintManager();
		if (tintManager != null)
			setSystemUIBackground(tintManager);
	}
	
	
	@Override
	public SystemBarTintManager getSystemBarTintManager() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Each call builds and returns a new enabled manager rather than a cached one, so
			// AbsBaseFragment gets its own instance too.
			SystemBarTintManager mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintEnabled(true);
			return mTintManager;
		}
		return null;
	}
	

	protected void setSystemUIBackground(SystemBarTintManager tintManager) {
		// The default tint is opaque black (alpha FF), and subclasses override this method to use
		// another color.
		tintManager.setStatusBarTintColor(0xFF000000);
	}

	public void setActivityFinishListener(ActivityFinishListener finishListener) {
		this.activityFinishListener = finishListener;
	}

	public void setActivityOnBackPressedListener(
			OnBackPressedListener listener) {
		this.activityOnBackPressedListener = listener;
	}

	@Override
	public void finish()
	{
		if (this.activityFinishListener != null) {
			this.activityFinishListener.onBeforeFinish();
		}
		super.finish();
		if (this.activityFinishListener != null) {
			this.activityFinishListener.onAfterFinish();
		}
	}

	@Override
	public void onBackPressed() {
		// Default handling runs only when no listener is set or the listener returns false.
		if ((this.activityOnBackPressedListener == null)
				|| (!this.activityOnBackPressedListener.handleBackPressed()))
			super.onBackPressed();
	}
}

/*
 * Fragment that requires its host activity to implement BackHandledInterface and throws
 * ClassCastException in onCreate if it does not. In each onStart it registers itself with that
 * host, so the host can pass back presses to handleBackPressed.
 */
package api.app;

import android.os.Bundle;

/**
 * Fragment捕捉onBackPressed()
 **/
public abstract class BackHandledFragment extends AbsBaseFragment {

	protected BackHandledInterface backHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!(getActivity() instanceof BackHandledInterface)) {
			throw new ClassCastException(
					"Hosting Activity must implement BackHandledInterface");
		} else {
			backHandler = (BackHandledInterface) getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		backHandler.registerFragment(this);
	}

	public abstract boolean handleBackPressed();

}

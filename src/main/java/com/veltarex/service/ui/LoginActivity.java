/*
 * Hosts a single fragment named in the launching intent and routes back presses to the most
 * recently registered fragment before falling back to the back stack.
 */
package com.veltarex.service.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import api.app.BackHandledFragment;
import api.app.BackHandledInterface;
import api.app.FragmentShellActivity;
import com.veltarex.analytics.AnalyticsHelper;

public class LoginActivity extends FragmentShellActivity implements
		BackHandledInterface {

	private BackHandledFragment backHandler;

	/**
	 * Returns null when isInvalidFragmentName rejects the class name, so callers must check before
	 * starting the activity.
	 */
	public static Intent createIntent(Context context, Class<?> clazz,
			Bundle bundle) {
		if (isInvalidFragmentName(clazz.getName())) {
			return null;
		}
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("fragname", clazz.getName());
		intent.putExtra("fragargs", bundle);
		return intent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.startActivityPage(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.endActivityPage(this);
	}

	@Override
	public void onBackPressed() {
		// A registered fragment gets first refusal; if it does not consume the press, one
		// back-stack entry is popped, and the activity only finishes when the stack is empty.
		if (backHandler == null || !backHandler.handleBackPressed()) {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				super.onBackPressed();
			} else {
				getSupportFragmentManager().popBackStack();
			}
		}
	}

	@Override
	public void registerFragment(BackHandledFragment f) {
		// Only the latest registration is kept, replacing any earlier handler.
		this.backHandler = f;

	}
}

// Stand-in for React Native's com.facebook.react.ReactActivityDelegate. On create it has the app's
// ReactInstanceManager make the React context and the packages' native modules (once per app)
// and sets this activity as the current one. No JS runs: the root view is a plain text view
// naming the component and its launch options, so a screenshot shows which page is open.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    /** The initial props handed to the JS component. */
    protected Bundle getLaunchOptions() {
        return null;
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    protected void onCreate(Bundle savedInstanceState) {
        loadApp(mMainComponentName);
    }

    protected void loadApp(String appKey) {
        ReactInstanceManager manager = getReactInstanceManager();
        manager.createReactContextInBackground();
        manager.onHostResume(mActivity);
        StringBuilder text = new StringBuilder(String.valueOf(appKey));
        Bundle options = getLaunchOptions();
        if (options != null) {
            for (String key : options.keySet()) {
                text.append('\n').append(key).append(" = ").append(options.get(key));
            }
        }
        TextView rootView = new TextView(mActivity);
        rootView.setGravity(Gravity.CENTER);
        rootView.setText(text);
        mActivity.setContentView(rootView);
    }

    protected void onResume() {
        getReactInstanceManager().onHostResume(mActivity);
    }

    protected void onDestroy() {
        getReactInstanceManager().onHostDestroy(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * Always true here, so ReactActivity never calls super.onNewIntent; React Native's returns
     * false until an instance manager exists.
     */
    public boolean onNewIntent(Intent intent) {
        getReactInstanceManager().onNewIntent(intent);
        return true;
    }

    /** No JS handles the back button here, so the activity's own back handling runs. */
    public boolean onBackPressed() {
        return false;
    }
}

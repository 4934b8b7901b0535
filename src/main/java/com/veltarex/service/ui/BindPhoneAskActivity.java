/*
 * An activity whose only content is a prompt asking whether to bind a phone number now. onCreate
 * shows a confirm dialog that cannot be cancelled, and this activity receives its button
 * callbacks. Confirm opens BindEmailOrPhone0Fragment in phone mode through FragmentShellActivity
 * and then closes; cancel dismisses the dialog and closes. The finish override sets push_null_0 as
 * both transition animations.
 */
package com.veltarex.service.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.sdl.fragment.ConfirmDialog;
import com.veltarex.sdl.listener.ButtonClickListener;

import api.app.AbsBaseActivity;
import api.app.FragmentShellActivity;

public class BindPhoneAskActivity extends AbsBaseActivity implements ButtonClickListener {

    /**
     * Kept so the cancel path can dismiss the dialog explicitly; it is nulled after dismissal so a
     * second cancel does nothing to it.
     */
    private DialogFragment dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither the back key nor an outside touch closes the dialog, so the two buttons are the
        // only way to leave it.
        this.dialog = ConfirmDialog.createBuilder(this, getSupportFragmentManager())
                .setMessage("需要先绑定手机，是否立即绑定？")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .setCancelable(false)
                .setCancelableOnTouchOutside(false)
                .show();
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
    public void onNeutralButtonClicked(int requestCode) {
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        if (dialog != null) {
            // dismissAllowingStateLoss still works after the activity has saved its state, where a
            // plain dismiss would throw.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
        finish();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        Bundle bundle = new Bundle();
        // An explicit false puts BindEmailOrPhone0Fragment into phone mode rather than relying on
        // its email default.
        bundle.putBoolean("IS_FOR_EMAIL", false);
        Intent intent = FragmentShellActivity.createIntent(this, BindEmailOrPhone0Fragment.class, bundle);
        // If createIntent returns null, nothing is started, but the activity still closes.
        if (intent != null) {
            startActivity(intent);
        }
        // This calls super.finish directly, bypassing the override below, so the push_null_0
        // transition is not applied on the confirm path.
        super.finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_null_0, R.anim.push_null_0);
    }
}

/*
 * Builds a title-less dialog around a ShareViewItem and pins its window to the bottom of the
 * screen at full width. Each of the four string arguments reaches the view only when present, and
 * a missing argument bundle counts as empty. The view's share events go through an inner listener.
 * It closes the dialog when a share starts, then forwards both events to the listener set by
 * setShareListener, if there is one.
 */
package com.veltarex.ssdk.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * Bottom share sheet holding a ShareViewItem, filled from the arguments SHARE_TITLE,
 * SHARE_CONTENT, SHARE_URL and SHARE_IMAGE; closes when a share starts.
 */
public class ShareDialog extends DialogFragment {
    /**
     * Optional receiver of share events. It is a plain field, so it must be set on the instance
     * that is actually shown.
     */
    private ShareViewItem.ShareActionListener shareListener;

    public void setShareListener(ShareViewItem.ShareActionListener listener) {
        this.shareListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ShareViewItem shareView = new ShareViewItem(getActivity());
        shareView.setBackgroundColor(Color.WHITE);
        // A dialog created without arguments uses an empty Bundle, so every getString below
        // returns null and no setter runs.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (args.getString("SHARE_TITLE") != null) {
            shareView.setShareTitle(args.getString("SHARE_TITLE"));
        }
        if (args.getString("SHARE_CONTENT") != null) {
            shareView.setShareContent(args.getString("SHARE_CONTENT"));
        }
        if (args.getString("SHARE_URL") != null) {
            shareView.setShareUrl(args.getString("SHARE_URL"));
        }
        if (args.getString("SHARE_IMAGE") != null) {
            shareView.setShareImage(args.getString("SHARE_IMAGE"));
        }
        shareView.setOnShareActionListener(new ShareViewItem.ShareActionListener() {
            @Override
            public void onShare(Context context, String platformName) {
                // The dialog closes before the outside listener hears of the share. State loss is
                // allowed so the dismissal works even after the host has saved its state.
                dismissAllowingStateLoss();
                if (shareListener != null) {
                    shareListener.onShare(context, platformName);
                }
            }

            @Override
            public void onComplete(Context context, String platformName, String url) {
                // Completion only forwards to the outside listener; it does not dismiss.
                if (shareListener != null) {
                    shareListener.onComplete(context, platformName, url);
                }
            }
        });
        dialog.setContentView(shareView);
        Window window = dialog.getWindow();
        // A transparent window background drops the default dialog frame, leaving the share view's
        // own white background. The window spans the full width and is as tall as its content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }
}

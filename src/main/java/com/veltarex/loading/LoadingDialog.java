/*
 * Builds a modal loading dialog in code from a spinner and an optional text, and carries the
 * message in the fragment arguments so a recreated dialog reads it back. Callers make it with
 * newInstance, show it with show(FragmentManager), and close it with the static dismiss, which
 * accepts a null dialog or one no longer attached.
 */
package com.veltarex.loading;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Modal loading spinner with an optional message, shown while a request runs.
 */
public class LoadingDialog extends DialogFragment {
    private static final String KEY_MESSAGE = "message";

    public static LoadingDialog newInstance() {
        return newInstance(null);
    }

    public static LoadingDialog newInstance(String message) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        // A null message is stored as well and later shows only the spinner.
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        // With back presses ignored here and outside touches ignored in onCreateDialog, only
        // dismiss closes the dialog.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Null-safe; state loss is allowed because the answer may arrive after the screen was saved.
     */
    public static void dismiss(DialogFragment dialog) {
        // getFragmentManager is null while the fragment is not added, so a dialog that was never
        // shown or is already gone is left alone.
        if (dialog != null && dialog.getFragmentManager() != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public void show(FragmentManager manager) {
        // The class name is the tag, so every loading dialog shown this way uses the same tag.
        show(manager, LoadingDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Sixteen density-independent pixels in real pixels, e.g. density 2.0 gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getActivity()));
        String message = getArguments() != null ? getArguments().getString(KEY_MESSAGE) : null;
        // isEmpty covers both null and "", so newInstance() gives a spinner with no text.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = new TextView(getActivity());
            textView.setText(message);
            // Left padding only, to space the text from the spinner.
            textView.setPadding(padding, 0, 0, 0);
            layout.addView(textView);
        }
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

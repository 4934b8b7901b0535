package com.veltarex.sdl.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's dialogs: the subclass fills a DialogContent, which is shown as an alert
 * dialog. Results go to the target fragment if one is set, else to the host activity.
 */
public abstract class BaseSdlDialog extends DialogFragment {
    public static final String ARG_REQUEST_CODE = "request_code";
    public static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_oto";

    protected abstract DialogContent buildDialog(DialogContent content);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The subclass fills the content before any of it is handed to the builder.
        final DialogContent content = buildDialog(new DialogContent());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(content.title);
        builder.setMessage(content.message);
        if (content.view != null) {
            builder.setView(content.view);
        }
        if (content.items != null) {
            builder.setItems(content.items, content.itemListener);
        }
        if (content.positiveText != null) {
            // Null here; the real listeners go on the buttons once shown, because getButton
            // returns null before then.
            builder.setPositiveButton(content.positiveText, null);
        }
        if (content.negativeText != null) {
            builder.setNegativeButton(content.negativeText, null);
        }
        final AlertDialog dialog = builder.create();
        // Button clicks go to the content's view listeners, which dismiss the dialog themselves.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (content.positiveText != null) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(content.positiveListener);
                }
                if (content.negativeText != null) {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(content.negativeListener);
                }
            }
        });
        Bundle args = getArguments();
        // Touching outside dismisses unless the builder turned it off; with no arguments it stays
        // on.
        dialog.setCanceledOnTouchOutside(args == null || args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
        return dialog;
    }

    /**
     * The request code given by setTargetFragment, else the one given by setRequestCode.
     */
    protected int getRequestCode() {
        // The target fragment's code wins; with neither a target nor arguments the code is 0.
        if (getTargetFragment() != null) {
            return getTargetRequestCode();
        }
        return getArguments() != null ? getArguments().getInt(ARG_REQUEST_CODE, 0) : 0;
    }

    /**
     * The target fragment if it has the listener type, else the activity if it has it, else null.
     */
    protected <T> T getDialogListener(Class<T> type) {
        Fragment target = getTargetFragment();
        if (target != null) {
            // With a target set the activity is never asked, even when the target lacks the type.
            return type.isInstance(target) ? type.cast(target) : null;
        }
        return type.isInstance(getActivity()) ? type.cast(getActivity()) : null;
    }

    /**
     * What the dialog shows: title, message, an optional view or list, and two buttons.
     */
    public static class DialogContent {
        /**
         * Read by onCreateDialog; only the setters below fill them.
         */
        CharSequence title;
        CharSequence message;
        View view;
        CharSequence[] items;
        DialogInterface.OnClickListener itemListener;
        CharSequence positiveText;
        View.OnClickListener positiveListener;
        CharSequence negativeText;
        View.OnClickListener negativeListener;

        public DialogContent setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DialogContent setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogContent setView(View view) {
            this.view = view;
            return this;
        }

        public DialogContent setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemListener = listener;
            return this;
        }

        public DialogContent setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public DialogContent setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }
    }
}

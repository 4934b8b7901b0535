/*
 * Turns the title, message and button labels its builder stored in the arguments into
 * DialogContent, and adds a button only when its label was set. A click looks up the listener on
 * the target fragment or the host activity, dismisses the dialog, then reports the request code.
 */
package com.veltarex.sdl.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.veltarex.sdl.dialog.BaseSdlDialog;
import com.veltarex.sdl.listener.ButtonClickListener;
import com.veltarex.sdl.listener.PositiveButtonListener;

/**
 * Message dialog with up to two buttons; the positive button is reported to a
 * PositiveButtonListener, the negative one to a ButtonClickListener.
 */
public class ConfirmDialog extends BaseSdlDialog {
    /**
     * Keys shared by the builder, which writes them, and buildDialog, which reads them.
     */
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";

    public static ConfirmDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ConfirmDialogBuilder(context, fragmentManager);
    }

    @Override
    protected DialogContent buildDialog(DialogContent content) {
        // On the builder path show() sets the arguments before the dialog is shown, so
        // getArguments is not null here.
        content.setTitle(getArguments().getCharSequence(BaseDialogBuilder.ARG_TITLE));
        content.setMessage(getArguments().getCharSequence(ARG_MESSAGE));
        CharSequence positive = getArguments().getCharSequence(ARG_POSITIVE);
        if (positive != null) {
            content.setPositiveButton(positive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at click time, so a target or activity recreated
                    // since the dialog opened is still found.
                    PositiveButtonListener listener = getDialogListener(PositiveButtonListener.class);
                    // BaseSdlDialog leaves button clicks to these listeners, so without this
                    // dismiss the dialog would stay open.
                    dismiss();
                    if (listener != null) {
                        // getRequestCode gives the target fragment's code when one was set, else
                        // the code stored in the arguments.
                        listener.onPositiveButtonClicked(getRequestCode());
                    }
                }
            });
        }
        CharSequence negative = getArguments().getCharSequence(ARG_NEGATIVE);
        if (negative != null) {
            content.setNegativeButton(negative, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The negative button reports through ButtonClickListener, a different type
                    // from the positive one, so a holder needs that type to hear it.
                    ButtonClickListener listener = getDialogListener(ButtonClickListener.class);
                    dismiss();
                    if (listener != null) {
                        listener.onNegativeButtonClicked(getRequestCode());
                    }
                }
            });
        }
        return content;
    }

    /**
     * Adds the message and the two button labels; title, request code, target and cancel options
     * come from BaseDialogBuilder.
     */
    public static class ConfirmDialogBuilder extends BaseDialogBuilder<ConfirmDialogBuilder> {

        ConfirmDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        public ConfirmDialogBuilder setMessage(CharSequence message) {
            args.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public ConfirmDialogBuilder setPositiveButtonText(CharSequence text) {
            args.putCharSequence(ARG_POSITIVE, text);
            return this;
        }

        public ConfirmDialogBuilder setNegativeButtonText(CharSequence text) {
            args.putCharSequence(ARG_NEGATIVE, text);
            return this;
        }

        @Override
        protected ConfirmDialogBuilder self() {
            return this;
        }

        @Override
        protected BaseSdlDialog createDialog() {
            // Each show() gets a fresh ConfirmDialog.
            return new ConfirmDialog();
        }
    }
}

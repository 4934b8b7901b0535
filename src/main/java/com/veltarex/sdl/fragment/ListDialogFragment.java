/*
 * Builds a dialog that lists the CharSequence items the Builder stored under ARG_ITEMS. Tapping an
 * item dismisses the dialog and reports the item's text, its position and the request code to the
 * listener that getDialogListener finds. The Builder only writes arguments and createDialog
 * supplies a bare fragment, so buildDialog reads everything back from those same arguments.
 */
package com.veltarex.sdl.fragment;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.veltarex.sdl.dialog.BaseSdlDialog;
import com.veltarex.sdl.listener.OnListItemSelectedListener;

/**
 * List of choices; the tapped item is reported to an OnListItemSelectedListener.
 */
public class ListDialogFragment extends BaseSdlDialog {
    private static final String ARG_ITEMS = "items";

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    protected DialogContent buildDialog(DialogContent content) {
        // The array is read once and captured by the click handler, so the index which always
        // points into this same array.
        final CharSequence[] items = getArguments().getCharSequenceArray(ARG_ITEMS);
        content.setTitle(getArguments().getCharSequence(BaseDialogBuilder.ARG_TITLE));
        content.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is looked up before dismiss() and may be null; in that case a tap
                // only closes the dialog.
                OnListItemSelectedListener listener = getDialogListener(OnListItemSelectedListener.class);
                dismiss();
                if (listener != null) {
                    listener.onListItemSelected(items[which], which, getRequestCode());
                }
            }
        });
        return content;
    }

    public static class Builder extends BaseDialogBuilder<Builder> {

        Builder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        public Builder setItems(CharSequence[] items) {
            args.putCharSequenceArray(ARG_ITEMS, items);
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        protected BaseSdlDialog createDialog() {
            return new ListDialogFragment();
        }
    }
}

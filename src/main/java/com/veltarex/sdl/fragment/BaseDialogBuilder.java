/*
 * Gathers dialog options in a Bundle and in fields, and show() creates the subclass's dialog,
 * gives it the arguments and the target, and adds it to the fragment manager. Subclasses put their
 * own keys into args and implement self and createDialog, so each chained setter returns the
 * subclass type.
 */
package com.veltarex.sdl.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veltarex.sdl.dialog.BaseSdlDialog;

/**
 * Common part of the dialog builders: title, request code or target fragment, cancel behaviour,
 * and show().
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {
    static final String ARG_TITLE = "title";

    protected final Context context;
    private final FragmentManager fragmentManager;
    /**
     * Shared with subclasses, which add their own keys; the whole bundle becomes the dialog's
     * arguments in show().
     */
    protected final Bundle args = new Bundle();
    private Fragment targetFragment;
    /**
     * Stays 0 unless setRequestCode or setTargetFragment is called.
     */
    private int requestCode;
    private boolean cancelable = true;

    protected BaseDialogBuilder(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    protected abstract T self();

    protected abstract BaseSdlDialog createDialog();

    public T setTitle(CharSequence title) {
        args.putCharSequence(ARG_TITLE, title);
        return self();
    }

    public T setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return self();
    }

    /**
     * The fragment and its code are stored together because the dialog reports the target's
     * request code whenever a target is set.
     */
    public T setTargetFragment(Fragment fragment, int requestCode) {
        this.targetFragment = fragment;
        this.requestCode = requestCode;
        return self();
    }

    /**
     * Kept as a field because it is applied with setCancelable on the dialog, not read from
     * arguments.
     */
    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    /**
     * Stored in args; BaseSdlDialog treats an absent value as true.
     */
    public T setCancelableOnTouchOutside(boolean cancelable) {
        args.putBoolean(BaseSdlDialog.ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelable);
        return self();
    }

    public DialogFragment show() {
        BaseSdlDialog dialog = createDialog();
        // The code is always written into args, so an activity holder without a target still gets
        // it back.
        args.putInt(BaseSdlDialog.ARG_REQUEST_CODE, requestCode);
        dialog.setArguments(args);
        if (targetFragment != null) {
            dialog.setTargetFragment(targetFragment, requestCode);
        }
        dialog.setCancelable(cancelable);
        // The dialog's class name serves as the fragment tag.
        dialog.show(fragmentManager, dialog.getClass().getName());
        return dialog;
    }
}

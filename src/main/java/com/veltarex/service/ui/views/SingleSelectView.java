/*
 * Checkable container whose background swaps between two drawables with its checked state. setup
 * must be called to inflate the content and supply both drawables; until then a check change sets
 * the background to null. setChecked notifies the listener even when the value does not change,
 * and both setChecked and toggle notify before the background is updated.
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class SingleSelectView extends LinearLayout implements Checkable {
    private boolean checked;
    private OnCheckListener listener;
    private Drawable checkedBackground;
    private Drawable uncheckedBackground;

    public SingleSelectView(Context context) {
        super(context);
    }

    public SingleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(int layoutResId, Drawable checkedBackground, Drawable uncheckedBackground) {
        this.checkedBackground = checkedBackground;
        this.uncheckedBackground = uncheckedBackground;
        // Inflated children are attached directly to this view.
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.listener != null) {
            this.listener.onCheckChanged(this, this.checked);
        }
        // Runs after the listener, so the listener sees the new flag while the old background is
        // still shown.
        updateBackground();
    }

    public void toggle() {
        this.checked = (!this.checked);
        if (this.listener != null) {
            this.listener.onCheckChanged(this, this.checked);
        }
        updateBackground();
    }

    private void updateBackground() {
        // setBackground exists from API 16; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(this.checked ? this.checkedBackground : this.uncheckedBackground);
        } else {
            setBackgroundDrawable(this.checked ? this.checkedBackground : this.uncheckedBackground);
        }
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public static abstract interface OnCheckListener {
        public abstract void onCheckChanged(View view, boolean checked);
    }
}

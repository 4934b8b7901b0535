/*
 * A LinearLayout that acts as one checkable list item. After inflation it collects its direct
 * children that implement Checkable. Each change to its own checked state is copied to all of them
 * and exposed as the platform checked drawable state, so selectors on the layout can react.
 */
package com.veltarex.sdl.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
    private boolean checked;
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private Set<Checkable> checkables = new HashSet<Checkable>();

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v instanceof Checkable) {
                // Only direct children are scanned. Checkable views nested inside child groups are
                // not collected and will not follow the layout's state.
                checkables.add((Checkable) v);
            }
        }

    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        // Returning early on an unchanged value skips the child loop and the drawable refresh.
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        for (Checkable c : checkables) {
            c.setChecked(this.checked);
        }
        refreshDrawableState();
    }

    public void toggle() {
        this.setChecked(!this.checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room to append
        // state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

}

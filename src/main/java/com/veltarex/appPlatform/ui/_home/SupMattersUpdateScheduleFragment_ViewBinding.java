/*
 * Binds the fragment's view fields to views found in a layout, and routes clicks on the back icon
 * and the sure button to the fragment's onClick. The constructor looks each id up in source
 * through Utils, whose description strings name the field and method for the error raised when a
 * view is missing. The two clickable views are kept in fields so that unbind can detach their
 * listeners after nulling every bound field on the fragment.
 */
package com.veltarex.appPlatform.ui._home;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;
import com.veltarex.service.ui.views.DataSelectConfirmorGridView;

import g.api.views.textview.ScrollTextView;

public class SupMattersUpdateScheduleFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks bindings as already cleared.
     */
    private SupMattersUpdateScheduleFragment target;

    /**
     * Held only so unbind can remove the click listener it set.
     */
    private View ivTopBackView;
    private View tvSureView;

    public SupMattersUpdateScheduleFragment_ViewBinding(final SupMattersUpdateScheduleFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
        target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        ivTopBackView = view;
        // DebouncingOnClickListener passes a click on to doClick only when it is not a rapid
        // repeat, so a double tap on sure does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", ScrollTextView.class);
        target.tvCompleteProgress = Utils.findRequiredViewAsType(source, R.id.tv_complete_progress, "field 'tvCompleteProgress'", TextView.class);
        target.seekbarCompleteProgress = Utils.findRequiredViewAsType(source, R.id.seekbar_complete_progress, "field 'seekbarCompleteProgress'", SeekBar.class);
        target.gvSelectConfirmor = Utils.findRequiredViewAsType(source, R.id.gv_select_confirmor, "field 'gvSelectConfirmor'", DataSelectConfirmorGridView.class);
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SupMattersUpdateScheduleFragment target = this.target;
        // A second unbind throws instead of touching the nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTopBack = null;
        target.tvTopTitle = null;
        target.tvCompleteProgress = null;
        target.seekbarCompleteProgress = null;
        target.gvSelectConfirmor = null;
        target.tvSure = null;

        // Listeners are removed so the views stop referring back to the fragment through the
        // anonymous classes.
        ivTopBackView.setOnClickListener(null);
        ivTopBackView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
    }
}

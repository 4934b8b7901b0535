/*
 * Looks up the close screen's views and stores them in SupervisionMattersCloseFragment's fields.
 * Taps on the back icon, the completion-date row and the confirm button are sent to the fragment's
 * onClick. Every id must exist with the declared widget type, or the constructor throws an
 * exception that names the field. unbind() nulls the fragment's fields and detaches the three
 * listeners, and it may be called only once.
 */
package com.veltarex.appPlatform.ui._home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;
import com.veltarex.service.ui.views.MyDetailEditView;

import g.api.views.textview.ScrollTextView;

public class SupervisionMattersCloseFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; set to null by unbind(), and that null marks the binding as cleared.
   */
  private SupervisionMattersCloseFragment target;

  /**
   * The three clickable views kept here so unbind() can still remove their listeners after the
   * fragment's fields are nulled.
   */
  private View topBackView;
  private View completeTimeView;
  private View sureView;

  public SupervisionMattersCloseFragment_ViewBinding(final SupervisionMattersCloseFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id, and the quoted description identifies the field in the
    // error.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    topBackView = view;
    // A debounced listener, so a fast double tap on back calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title, more icon, editors, label, seek bar and date text are only looked up; no listener
    // is attached to them here.
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", ScrollTextView.class);
    target.ivTopMore = Utils.findRequiredViewAsType(source, R.id.iv_top_more, "field 'ivTopMore'", ImageView.class);
    target.mdeRemark = Utils.findRequiredViewAsType(source, R.id.mde_remark, "field 'mdeRemark'", MyDetailEditView.class);
    target.mdeValuation = Utils.findRequiredViewAsType(source, R.id.mde_valuation, "field 'mdeValuation'", MyDetailEditView.class);
    target.tvCompleteProgress = Utils.findRequiredViewAsType(source, R.id.tv_complete_progress, "field 'tvCompleteProgress'", TextView.class);
    target.seekbarCompleteProgress = Utils.findRequiredViewAsType(source, R.id.seekbar_complete_progress, "field 'seekbarCompleteProgress'", SeekBar.class);
    target.tvCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_complete_time, "field 'tvCompleteTime'", TextView.class);
    // The whole date row is the tap target that opens the picker in the fragment's onClick.
    view = Utils.findRequiredView(source, R.id.ll_complete_time, "field 'llCompleteTime' and method 'onClick'");
    target.llCompleteTime = Utils.castView(view, R.id.ll_complete_time, "field 'llCompleteTime'", LinearLayout.class);
    completeTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button; because of debouncing, a quick double tap does not reach close() twice.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two progress views are the ones setup hides when the current user is the leader.
    target.tvProgressLine = Utils.findRequiredViewAsType(source, R.id.tv_progress_line, "field 'tvProgressLine'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target before anything else makes a second unbind() fail at once with
    // IllegalStateException.
    SupervisionMattersCloseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so any later fragment code that touches
    // them throws.
    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.ivTopMore = null;
    target.mdeRemark = null;
    target.mdeValuation = null;
    target.tvCompleteProgress = null;
    target.seekbarCompleteProgress = null;
    target.tvCompleteTime = null;
    target.llCompleteTime = null;
    target.tvSure = null;
    target.tvProgressLine = null;
    target.llProgress = null;

    // Removing the listeners releases the anonymous listeners that hold the fragment.
    topBackView.setOnClickListener(null);
    topBackView = null;
    completeTimeView.setOnClickListener(null);
    completeTimeView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}

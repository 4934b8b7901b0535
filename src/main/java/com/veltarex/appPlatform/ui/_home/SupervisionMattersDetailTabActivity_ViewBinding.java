/*
 * Binds the views of a supervision-matters detail screen to fields on its activity and sends
 * clicks on the back, more and update-confirm views to the activity's onClick(View). The
 * constructor looks up each view by id under the source view and casts it to the field's type. The
 * quoted description names the field when that lookup or cast fails. The three clickable views are
 * also kept in fields of this object, so unbind can detach their listeners after the activity's
 * fields have been nulled. unbind can run only once per binding.
 */
package com.veltarex.appPlatform.ui._home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.views.TabButton;

import g.api.views.progressbar.BGAProgressBar;
import g.api.views.textview.SuperTextView;

public class SupervisionMattersDetailTabActivity_ViewBinding implements Unbinder {
  private SupervisionMattersDetailTabActivity target;

  private View viewIvTopBack;

  private View viewIvTopMore;

  private View viewRlUpdateConfirm;

  public SupervisionMattersDetailTabActivity_ViewBinding(
      SupervisionMattersDetailTabActivity target) {
    // The window's decor view is the root of the search, so every id is looked up across the whole
    // activity layout; the content view has to be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SupervisionMattersDetailTabActivity_ViewBinding(
      final SupervisionMattersDetailTabActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_supervision_title, "field 'tvSupervisionTitle'");
    target.tvSupervisionTitle = Utils.castView(view, R.id.tv_supervision_title, "field 'tvSupervisionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_detail_remainind_days, "field 'tvDetailRemaindDays'");
    target.tvDetailRemaindDays = Utils.castView(view, R.id.tv_detail_remainind_days, "field 'tvDetailRemaindDays'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.pb_detail_progress, "field 'pbDetailProgress'");
    target.pbDetailProgress = Utils.castView(view, R.id.pb_detail_progress, "field 'pbDetailProgress'", BGAProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    // Kept here as well as on the activity, so unbind can still reach the view and remove its
    // listener.
    viewIvTopBack = view;
    // ButterKnife's debouncing listener merges rapid repeated taps into a single doClick call,
    // which forwards the tapped view so the activity can tell the three sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view has no click handler, so the lookup and the cast are done in one call and no
    // separate reference is kept.
    target.tbTop = Utils.findRequiredViewAsType(source, R.id.tb_top, "field 'tbTop'", TabButton.class);
    view = Utils.findRequiredView(source, R.id.iv_top_more, "field 'ivTopMore' and method 'onClick'");
    target.ivTopMore = Utils.castView(view, R.id.iv_top_more, "field 'ivTopMore'", ImageView.class);
    viewIvTopMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_datail, "field 'tvApplyDatail'");
    target.tvApplyDatail = Utils.castView(view, R.id.tv_apply_datail, "field 'tvApplyDatail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_update_confirm, "field 'rlUpdateConfirm' and method 'onClick'");
    target.rlUpdateConfirm = Utils.castView(view, R.id.rl_update_confirm, "field 'rlUpdateConfirm'", RelativeLayout.class);
    viewRlUpdateConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SupervisionMattersDetailTabActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSupervisionTitle = null;
    target.tvDetailRemaindDays = null;
    target.pbDetailProgress = null;
    target.ivTopBack = null;
    target.tbTop = null;
    target.ivTopMore = null;
    target.tvApplyDatail = null;
    target.rlUpdateConfirm = null;

    // Removing the listeners drops the anonymous classes that captured the activity, so the views
    // no longer refer to it.
    viewIvTopBack.setOnClickListener(null);
    viewIvTopBack = null;
    viewIvTopMore.setOnClickListener(null);
    viewIvTopMore = null;
    viewRlUpdateConfirm.setOnClickListener(null);
    viewRlUpdateConfirm = null;
  }
}

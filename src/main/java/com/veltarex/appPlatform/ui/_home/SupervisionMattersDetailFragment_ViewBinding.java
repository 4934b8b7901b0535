/*
 * Connects SupervisionMattersDetailFragment to its inflated layout. The constructor looks up each
 * view by id, casts it, and stores it in the matching fragment field, then routes clicks on the
 * file and history rows to the fragment's onClick. A missing view or one of the wrong type makes
 * the lookup throw, naming the field in the message, so the layout ids and the fragment fields
 * must stay in step. unbind reverses all of this once: it nulls every field, removes the two click
 * listeners and drops its own references, and a second call throws.
 */
package com.veltarex.appPlatform.ui._home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;

public class SupervisionMattersDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SupervisionMattersDetailFragment target;

  /**
   * The two clickable rows are kept here, apart from the fragment fields. This lets unbind still
   * remove their listeners after it has nulled the fields themselves.
   */
  private View rlFileView;
  private View rlHistoryView;

  /**
   * source is the inflated root. Every id is searched under it, so the layout passed in must
   * contain all of the ids, or construction fails on the first one missing.
   */
  public SupervisionMattersDetailFragment_ViewBinding(final SupervisionMattersDetailFragment target,
      View source) {
    this.target = target;

    // Reused for the two views that need both a field and a click listener.
    View view;
    target.tvDetailSupervisionBasis = Utils.findRequiredViewAsType(source, R.id.tv_detail_supervision_basis, "field 'tvDetailSupervisionBasis'", TextView.class);
    target.tvDetailPlanCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_detail_plan_complete_time, "field 'tvDetailPlanCompleteTime'", TextView.class);
    target.tvDetailWarningTime = Utils.findRequiredViewAsType(source, R.id.tv_detail_warning_time, "field 'tvDetailWarningTime'", TextView.class);
    target.tvDetailLeader = Utils.findRequiredViewAsType(source, R.id.tv_detail_leader, "field 'tvDetailLeader'", TextView.class);
    target.tvDetailAssisleader = Utils.findRequiredViewAsType(source, R.id.tv_detail_assisleader, "field 'tvDetailAssisleader'", TextView.class);
    target.tvTvDetailDirectorTitle = Utils.findRequiredViewAsType(source, R.id.tv_tv_detail_director_title, "field 'tvTvDetailDirectorTitle'", TextView.class);
    target.tvDetailAssisTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_assis_title, "field 'tvDetailAssisTitle'", TextView.class);
    target.tvDetailDirector = Utils.findRequiredViewAsType(source, R.id.tv_detail_director, "field 'tvDetailDirector'", TextView.class);
    target.tvDetailAssis = Utils.findRequiredViewAsType(source, R.id.tv_detail_assis, "field 'tvDetailAssis'", TextView.class);
    target.tvDetailParticipant = Utils.findRequiredViewAsType(source, R.id.tv_detail_participant, "field 'tvDetailParticipant'", TextView.class);
    target.tvDetailCc = Utils.findRequiredViewAsType(source, R.id.tv_detail_cc, "field 'tvDetailCc'", TextView.class);
    target.tvDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_detail_content, "field 'tvDetailContent'", TextView.class);
    target.tvDetailRemark = Utils.findRequiredViewAsType(source, R.id.tv_detail_remark, "field 'tvDetailRemark'", TextView.class);
    // The row is found as a plain View first, so the same object can be cast into the field and
    // also given the listener. The description string names both uses so an error message covers
    // either.
    view = Utils.findRequiredView(source, R.id.rl_file, "field 'rlFile' and method 'onClick'");
    target.rlFile = Utils.castView(view, R.id.rl_file, "field 'rlFile'", RelativeLayout.class);
    rlFileView = view;
    // The debouncing listener collapses rapid repeated taps into a single call to target.onClick,
    // which switches on the view id to choose the screen to open.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDetailCreater = Utils.findRequiredViewAsType(source, R.id.tv_detail_creater, "field 'tvDetailCreater'", TextView.class);
    target.tvDetailCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_detail_create_time, "field 'tvDetailCreateTime'", TextView.class);
    target.tvDetailCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_detail_complete_time, "field 'tvDetailCompleteTime'", TextView.class);
    target.tvDetailValuation = Utils.findRequiredViewAsType(source, R.id.tv_detail_valuation, "field 'tvDetailValuation'", TextView.class);
    target.tvDetailIsshow = Utils.findRequiredViewAsType(source, R.id.tv_detail_isshow, "field 'tvDetailIsshow'", TextView.class);
    target.tvDetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_detail_status, "field 'tvDetailStatus'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'refreshLayout'", MyPTRRefreshLayout.class);
    target.tvDetailCompleteTimeLine = Utils.findRequiredViewAsType(source, R.id.tv_detail_complete_time_line, "field 'tvDetailCompleteTimeLine'", TextView.class);
    target.tvDetailValuationLine = Utils.findRequiredViewAsType(source, R.id.tv_detail_valuation_line, "field 'tvDetailValuationLine'", TextView.class);
    target.llDetailCompleteTime = Utils.findRequiredViewAsType(source, R.id.ll_detail_complete_time, "field 'llDetailCompleteTime'", LinearLayout.class);
    target.llDetailValuation = Utils.findRequiredViewAsType(source, R.id.ll_detail_valuation, "field 'llDetailValuation'", LinearLayout.class);
    target.tvFileNum = Utils.findRequiredViewAsType(source, R.id.tv_file_num, "field 'tvFileNum'", TextView.class);
    target.ivFileGo = Utils.findRequiredViewAsType(source, R.id.iv_file_go, "field 'ivFileGo'", ImageView.class);
    // Same pattern as the file row, and both rows share the one onClick handler. The history row
    // is stored in rlHistoryView so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.rl_history, "field 'rlHistory' and method 'onClick'");
    target.rlHistory = Utils.castView(view, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
    rlHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHistoryNum = Utils.findRequiredViewAsType(source, R.id.tv_history_num, "field 'tvHistoryNum'", TextView.class);
    target.ivHistoryGo = Utils.findRequiredViewAsType(source, R.id.iv_history_go, "field 'ivHistoryGo'", ImageView.class);
    target.scrollViewDetail = Utils.findRequiredViewAsType(source, R.id.scrollView_detail, "field 'scrollViewDetail'", ScrollView.class);
  }

  @Override
  public void unbind() {
    SupervisionMattersDetailFragment target = this.target;
    // A second unbind fails fast, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fields are nulled, so any later unbind sees the cleared
    // state; the nulling continues through the local copy.
    this.target = null;

    target.tvDetailSupervisionBasis = null;
    target.tvDetailPlanCompleteTime = null;
    target.tvDetailWarningTime = null;
    target.tvDetailLeader = null;
    target.tvDetailAssisleader = null;
    target.tvTvDetailDirectorTitle = null;
    target.tvDetailAssisTitle = null;
    target.tvDetailDirector = null;
    target.tvDetailAssis = null;
    target.tvDetailParticipant = null;
    target.tvDetailCc = null;
    target.tvDetailContent = null;
    target.tvDetailRemark = null;
    target.rlFile = null;
    target.tvDetailCreater = null;
    target.tvDetailCreateTime = null;
    target.tvDetailCompleteTime = null;
    target.tvDetailValuation = null;
    target.tvDetailIsshow = null;
    target.tvDetailStatus = null;
    target.refreshLayout = null;
    target.tvDetailCompleteTimeLine = null;
    target.tvDetailValuationLine = null;
    target.llDetailCompleteTime = null;
    target.llDetailValuation = null;
    target.tvFileNum = null;
    target.ivFileGo = null;
    target.rlHistory = null;
    target.tvHistoryNum = null;
    target.ivHistoryGo = null;
    target.scrollViewDetail = null;

    // Removing the listeners matters because each anonymous listener captures the fragment.
    // Without this the rows would keep a reference to the fragment after unbinding.
    rlFileView.setOnClickListener(null);
    rlFileView = null;
    rlHistoryView.setOnClickListener(null);
    rlHistoryView = null;
  }
}

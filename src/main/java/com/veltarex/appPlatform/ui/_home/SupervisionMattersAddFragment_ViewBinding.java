/*
 * Looks up the views of the supervision-matters add screen in an inflated tree, stores them in
 * fields of SupervisionMattersAddFragment, and sends taps on eleven of them to the fragment's
 * single onClick(View), which has to tell them apart by view id. All lookups happen in the
 * constructor, so a layout that lacks one of these ids, or uses another widget type for it, fails
 * there with an exception that names the field. unbind() reverses the work and may run only once
 * per binding: it nulls the fragment's fields first and then detaches the click listeners through
 * the views kept in this object.
 */
package com.veltarex.appPlatform.ui._home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.views.MyToggleView;
import com.veltarex.appPlatform.ui.views.TabButton;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.service.ui.views.MyDetailEditView;

import g.api.views.textview.ScrollTextView;

public class SupervisionMattersAddFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind() sets it to null, and that null is how a repeated unbind()
   * is detected.
   */
  private SupervisionMattersAddFragment target;

  /**
   * These clickable views are kept here as well as in the fragment because unbind() nulls the
   * fragment's fields before it removes the listeners, so it can only reach the views through
   * these references.
   */
  private View topBackView;
  private View planCompleteTimeView;
  private View warningTimeView;
  private View leaderView;
  private View assisleaderView;
  private View directorView;
  private View assisView;
  private View userView;
  private View ccView;
  private View submitView;
  private View saveView;

  /**
   * Every id must exist under source, so the fragment's layout and this list must change together.
   */
  public SupervisionMattersAddFragment_ViewBinding(final SupervisionMattersAddFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the quoted description ends up in that
    // error message so the failing field can be found.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    // castView checks that the found view is an ImageView and fails with the same kind of
    // described error if the layout uses another type.
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    topBackView = view;
    // ButterKnife's DebouncingOnClickListener drops a second tap that arrives before the first
    // one's re-enable step has run on the main thread, so a double tap on back reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only looked up and typed; no listener is attached, so any behaviour they
    // have comes from the fragment itself.
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", ScrollTextView.class);
    target.tvSupType = Utils.findRequiredViewAsType(source, R.id.tv_sup_type, "field 'tvSupType'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.mdeDescription = Utils.findRequiredViewAsType(source, R.id.mde_description, "field 'mdeDescription'", MyDetailEditView.class);
    target.etSupervisionBasis = Utils.findRequiredViewAsType(source, R.id.et_supervision_basis, "field 'etSupervisionBasis'", EditText.class);
    target.mdeRemarks = Utils.findRequiredViewAsType(source, R.id.mde_remarks, "field 'mdeRemarks'", MyDetailEditView.class);
    target.tbSupType = Utils.findRequiredViewAsType(source, R.id.tb_sup_type, "field 'tbSupType'", TabButton.class);
    target.tvPlanCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_plan_complete_time, "field 'tvPlanCompleteTime'", TextView.class);
    // The whole row, not the TextView inside it, is the tap target, so a tap anywhere on the
    // plan-complete-time row reaches onClick with the row's id.
    view = Utils.findRequiredView(source, R.id.ll_plan_complete_time, "field 'llPlanCompleteTime' and method 'onClick'");
    target.llPlanCompleteTime = Utils.castView(view, R.id.ll_plan_complete_time, "field 'llPlanCompleteTime'", LinearLayout.class);
    planCompleteTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWarningTime = Utils.findRequiredViewAsType(source, R.id.tv_warning_time, "field 'tvWarningTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_warning_time, "field 'llWarningTime' and method 'onClick'");
    target.llWarningTime = Utils.castView(view, R.id.ll_warning_time, "field 'llWarningTime'", LinearLayout.class);
    warningTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The people rows (leader, assisleader, director, assis, user, cc) follow the same pattern: a
    // text field for the shown value plus a clickable row whose id onClick switches on.
    target.tvLeader = Utils.findRequiredViewAsType(source, R.id.tv_leader, "field 'tvLeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_leader, "field 'llLeader' and method 'onClick'");
    target.llLeader = Utils.castView(view, R.id.ll_leader, "field 'llLeader'", LinearLayout.class);
    leaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAssisleader = Utils.findRequiredViewAsType(source, R.id.tv_assisleader, "field 'tvAssisleader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_assisleader, "field 'llAssisleader' and method 'onClick'");
    target.llAssisleader = Utils.castView(view, R.id.ll_assisleader, "field 'llAssisleader'", LinearLayout.class);
    assisleaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The director and assis rows also bind a separate title TextView, which the other people rows
    // do not have.
    target.tvDirectorTitle = Utils.findRequiredViewAsType(source, R.id.tv_director_title, "field 'tvDirectorTitle'", TextView.class);
    target.tvDirector = Utils.findRequiredViewAsType(source, R.id.tv_director, "field 'tvDirector'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_director, "field 'llDirector' and method 'onClick'");
    target.llDirector = Utils.castView(view, R.id.ll_director, "field 'llDirector'", LinearLayout.class);
    directorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAssisTitle = Utils.findRequiredViewAsType(source, R.id.tv_assis_title, "field 'tvAssisTitle'", TextView.class);
    target.tvAssis = Utils.findRequiredViewAsType(source, R.id.tv_assis, "field 'tvAssis'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_assis, "field 'llAssis' and method 'onClick'");
    target.llAssis = Utils.castView(view, R.id.ll_assis, "field 'llAssis'", LinearLayout.class);
    assisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user, "field 'llUser' and method 'onClick'");
    target.llUser = Utils.castView(view, R.id.ll_user, "field 'llUser'", LinearLayout.class);
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCc = Utils.findRequiredViewAsType(source, R.id.tv_cc, "field 'tvCc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cc, "field 'llCc' and method 'onClick'");
    target.llCc = Utils.castView(view, R.id.ll_cc, "field 'llCc'", LinearLayout.class);
    ccView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The toggle, display row and photo grid get no click listener here, so taps on them never
    // reach onClick.
    target.mtvDisplay = Utils.findRequiredViewAsType(source, R.id.mtv_display, "field 'mtvDisplay'", MyToggleView.class);
    target.llDisplay = Utils.findRequiredViewAsType(source, R.id.ll_display, "field 'llDisplay'", LinearLayout.class);
    target.gvPhotoSelect = Utils.findRequiredViewAsType(source, R.id.gv_photo_select, "field 'gvPhotoSelect'", PhotoSelectGridView.class);
    // Submit and save share the one onClick, so the fragment separates them only by R.id.tv_submit
    // versus R.id.tv_save.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The organization containers and the four arrow icons are bound without listeners; any show
    // or hide logic for them has to be in the fragment.
    target.llOrganizationUp = Utils.findRequiredViewAsType(source, R.id.ll_organization_up, "field 'llOrganizationUp'", LinearLayout.class);
    target.llOrganization = Utils.findRequiredViewAsType(source, R.id.ll_organization, "field 'llOrganization'", LinearLayout.class);
    target.llOrganizationDown = Utils.findRequiredViewAsType(source, R.id.ll_organization_down, "field 'llOrganizationDown'", LinearLayout.class);
    target.ivLeaderGo = Utils.findRequiredViewAsType(source, R.id.iv_leader_go, "field 'ivLeaderGo'", ImageView.class);
    target.ivAssisleaderGo = Utils.findRequiredViewAsType(source, R.id.iv_assisleader_go, "field 'ivAssisleaderGo'", ImageView.class);
    target.ivDirectorGo = Utils.findRequiredViewAsType(source, R.id.iv_director_go, "field 'ivDirectorGo'", ImageView.class);
    target.ivAssisGo = Utils.findRequiredViewAsType(source, R.id.iv_assis_go, "field 'ivAssisGo'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field before any other work makes a second
    // unbind() throw instead of clearing things twice.
    SupervisionMattersAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references into the destroyed view tree, so any fragment
    // code that runs later and touches these fields gets a NullPointerException.
    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.tvSupType = null;
    target.etTitle = null;
    target.mdeDescription = null;
    target.etSupervisionBasis = null;
    target.mdeRemarks = null;
    target.tbSupType = null;
    target.tvPlanCompleteTime = null;
    target.llPlanCompleteTime = null;
    target.tvWarningTime = null;
    target.llWarningTime = null;
    target.tvLeader = null;
    target.llLeader = null;
    target.tvAssisleader = null;
    target.llAssisleader = null;
    target.tvDirectorTitle = null;
    target.tvDirector = null;
    target.llDirector = null;
    target.tvAssisTitle = null;
    target.tvAssis = null;
    target.llAssis = null;
    target.tvUser = null;
    target.llUser = null;
    target.tvCc = null;
    target.llCc = null;
    target.mtvDisplay = null;
    target.llDisplay = null;
    target.gvPhotoSelect = null;
    target.tvSubmit = null;
    target.tvSave = null;
    target.llOrganizationUp = null;
    target.llOrganization = null;
    target.llOrganizationDown = null;
    target.ivLeaderGo = null;
    target.ivAssisleaderGo = null;
    target.ivDirectorGo = null;
    target.ivAssisGo = null;

    // Removing the listeners drops the anonymous listeners that capture target, so the views no
    // longer keep the fragment alive.
    topBackView.setOnClickListener(null);
    topBackView = null;
    planCompleteTimeView.setOnClickListener(null);
    planCompleteTimeView = null;
    warningTimeView.setOnClickListener(null);
    warningTimeView = null;
    leaderView.setOnClickListener(null);
    leaderView = null;
    assisleaderView.setOnClickListener(null);
    assisleaderView = null;
    directorView.setOnClickListener(null);
    directorView = null;
    assisView.setOnClickListener(null);
    assisView = null;
    userView.setOnClickListener(null);
    userView = null;
    ccView.setOnClickListener(null);
    ccView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}

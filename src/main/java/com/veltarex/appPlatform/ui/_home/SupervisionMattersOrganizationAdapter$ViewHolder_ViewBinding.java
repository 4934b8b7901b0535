/*
 * Fills the seven view fields of an organization row's ViewHolder from the row view. Each field is
 * looked up by id with its expected type. unbind sets every field to null and forgets the holder,
 * and calling it twice throws IllegalStateException.
 */
package com.veltarex.appPlatform.ui._home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;

public class SupervisionMattersOrganizationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SupervisionMattersOrganizationAdapter.ViewHolder target;

  public SupervisionMattersOrganizationAdapter$ViewHolder_ViewBinding(
      SupervisionMattersOrganizationAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class. The quoted field name
    // appears in that error message.
    target.tvTopLine = Utils.findRequiredViewAsType(source, R.id.tv_top_line, "field 'tvTopLine'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvItemOrganization = Utils.findRequiredViewAsType(source, R.id.tv_item_organization, "field 'tvItemOrganization'", TextView.class);
    target.ivGo = Utils.findRequiredViewAsType(source, R.id.iv_go, "field 'ivGo'", ImageView.class);
    target.llItemOrganization = Utils.findRequiredViewAsType(source, R.id.ll_item_organization, "field 'llItemOrganization'", LinearLayout.class);
    target.tvBottomLineShort = Utils.findRequiredViewAsType(source, R.id.tv_bottom_line_short, "field 'tvBottomLineShort'", TextView.class);
    target.tvBottomLineLong = Utils.findRequiredViewAsType(source, R.id.tv_bottom_line_long, "field 'tvBottomLineLong'", TextView.class);
  }

  @Override
  public void unbind() {
    SupervisionMattersOrganizationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the null check above.
    this.target = null;

    target.tvTopLine = null;
    target.ivCheck = null;
    target.tvItemOrganization = null;
    target.ivGo = null;
    target.llItemOrganization = null;
    target.tvBottomLineShort = null;
    target.tvBottomLineLong = null;
  }
}

package com.veltarex.appPlatform.ui._find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;

/**
 * Binds the seven ViewHolder fields by view id. It fails at bind time if a view is missing or has
 * a different type.
 */
public class ContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactsAdapter.ViewHolder target;

  public ContactsAdapter$ViewHolder_ViewBinding(ContactsAdapter.ViewHolder target, View source) {
    this.target = target;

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
    // Unbinding is allowed once; a second call throws because target is already null.
    ContactsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

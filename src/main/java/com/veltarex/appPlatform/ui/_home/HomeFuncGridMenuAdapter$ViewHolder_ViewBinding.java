/*
 * Binds the two TextViews of a HomeFuncGridMenuAdapter.ViewHolder from its row view by id, failing
 * if either is missing, and clears them again on unbind.
 */
package com.veltarex.appPlatform.ui._home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;

public class HomeFuncGridMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeFuncGridMenuAdapter.ViewHolder target;

  public HomeFuncGridMenuAdapter$ViewHolder_ViewBinding(HomeFuncGridMenuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvMenuContent = Utils.findRequiredViewAsType(source, R.id.tv_menu_content, "field 'tvMenuContent'", TextView.class);
    target.tvMenuName = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tvMenuName'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFuncGridMenuAdapter.ViewHolder target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMenuContent = null;
    target.tvMenuName = null;
  }
}

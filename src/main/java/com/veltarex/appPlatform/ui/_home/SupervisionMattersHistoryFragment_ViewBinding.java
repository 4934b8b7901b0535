/*
 * Connects the fragment's fields to views found in source by id. Clicks on the back button go to
 * the fragment's onClick through a debouncing listener. unbind clears those fields and that
 * listener, and a second call throws IllegalStateException.
 */
package com.veltarex.appPlatform.ui._home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.views.MyPTRFatherListView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;

import g.api.views.textview.ScrollTextView;

public class SupervisionMattersHistoryFragment_ViewBinding implements Unbinder {
  private SupervisionMattersHistoryFragment target;

  /**
   * Keeps the back button view so that unbind can remove its click listener.
   */
  private View view7f09012b;

  public SupervisionMattersHistoryFragment_ViewBinding(final SupervisionMattersHistoryFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    view7f09012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each typed lookup also fails when the view found is not of the given class.
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", ScrollTextView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", MyPTRFatherListView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'ptrRefresh'", MyPTRRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SupervisionMattersHistoryFragment target = this.target;
    // target is set to null on the first unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.lvList = null;
    target.ptrRefresh = null;

    view7f09012b.setOnClickListener(null);
    view7f09012b = null;
  }
}

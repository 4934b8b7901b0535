/*
 * Connects the fragment's annotated fields to views in its root layout and routes clicks on the
 * back and confirm views to the fragment's onClick through debounced listeners. unbind clears
 * those fields and listeners, and a second call throws.
 */
package com.veltarex.appPlatform.ui._home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.views.MyPTRFatherListView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;

public class SupervisionMattersOrganizationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which is how a repeated unbind is detected.
   */
  private SupervisionMattersOrganizationFragment target;

  /**
   * Kept so unbind can remove the back view's click listener.
   */
  private View view7f09012b;

  private View view7f0903d9;

  public SupervisionMattersOrganizationFragment_ViewBinding(
      final SupervisionMattersOrganizationFragment target, View source) {
    this.target = target;

    View view;
    // Fails using the description string if the layout has no view with this id, so every bound
    // view must exist in the layout.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    view7f09012b = view;
    // The debounced listener drops extra clicks that arrive close together before they reach
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_top_sure, "field 'tvTopSure' and method 'onClick'");
    target.tvTopSure = Utils.castView(view, R.id.tv_top_sure, "field 'tvTopSure'", TextView.class);
    view7f0903d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", MyPTRFatherListView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'ptrRefresh'", MyPTRRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SupervisionMattersOrganizationFragment target = this.target;
    // Unbinding twice is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.etSearch = null;
    target.tvTopSure = null;
    target.lvList = null;
    target.ptrRefresh = null;

    // Removes the listeners so the views no longer call back into the fragment.
    view7f09012b.setOnClickListener(null);
    view7f09012b = null;
    view7f0903d9.setOnClickListener(null);
    view7f0903d9 = null;
  }
}

/*
 * Binds ContactsFragment's annotated fields to views in the inflated layout and sends back-arrow
 * clicks to the fragment's onClick, and unbind undoes all of it. The constructor must run against
 * the fragment's inflated view before those fields are used.
 */
package com.veltarex.appPlatform.ui._find;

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

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  private View ivTopBackView;

  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no such id, so layout and fields must stay in
    // step.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    // Kept so unbind can detach the click listener.
    ivTopBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so the activity is not
    // finished twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", MyPTRFatherListView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'ptrRefresh'", MyPTRRefreshLayout.class);
    target.tvTopSure = Utils.findRequiredViewAsType(source, R.id.tv_top_sure, "field 'tvTopSure'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactsFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.etSearch = null;
    target.lvList = null;
    target.ptrRefresh = null;
    target.tvTopSure = null;

    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
  }
}

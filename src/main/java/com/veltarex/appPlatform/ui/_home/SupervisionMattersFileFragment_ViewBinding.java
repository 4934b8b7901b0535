/*
 * Binds the attachment fragment's back button, title, grid and refresh layout to its fields, and
 * sends back-button clicks to the fragment's no-argument onClick. The only constructor takes the
 * root view explicitly, which matches the fragment binding its inflated content view. unbind nulls
 * the fields and detaches the listener, and it can run only once.
 */
package com.veltarex.appPlatform.ui._home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;

import g.api.views.gridview.AddGridView;
import g.api.views.textview.ScrollTextView;

public class SupervisionMattersFileFragment_ViewBinding implements Unbinder {
  private SupervisionMattersFileFragment target;

  private View viewIvTopBack;

  public SupervisionMattersFileFragment_ViewBinding(final SupervisionMattersFileFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    // Kept so unbind can remove the listener after the fragment's field is cleared.
    viewIvTopBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fragment's handler takes no view, so the tapped view is not passed on.
        target.onClick();
      }
    });
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", ScrollTextView.class);
    target.gvFileList = Utils.findRequiredViewAsType(source, R.id.gv_file_list, "field 'gvFileList'", AddGridView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'ptrRefresh'", MyPTRRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SupervisionMattersFileFragment target = this.target;
    // The second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.gvFileList = null;
    target.ptrRefresh = null;

    // Detaching the listener drops its captured reference to the fragment.
    viewIvTopBack.setOnClickListener(null);
    viewIvTopBack = null;
  }
}

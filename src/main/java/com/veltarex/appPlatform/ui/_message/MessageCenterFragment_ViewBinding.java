/*
 * Connects a MessageCenterFragment to its inflated layout. The constructor looks up five required
 * views by id, stores them in the fragment's fields, and routes clicks on the back and more icons
 * to the fragment's onClick. unbind reverses this by nulling those fields and detaching both click
 * listeners, and it may run only once.
 */
package com.veltarex.appPlatform.ui._message;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;

public class MessageCenterFragment_ViewBinding implements Unbinder {
  private MessageCenterFragment target;

  /**
   * Held apart from the fragment's fields so unbind can still reach the clickable views and clear
   * their listeners after the fragment's references are nulled.
   */
  private View viewTopBack;

  private View viewTopMore;

  public MessageCenterFragment_ViewBinding(final MessageCenterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    viewTopBack = view;
    // The debouncing listener drops repeat clicks that arrive before the next frame, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_more, "field 'ivTopMore' and method 'onClick'");
    target.ivTopMore = Utils.castView(view, R.id.iv_top_more, "field 'ivTopMore'", ImageView.class);
    viewTopMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tbLayout = Utils.findRequiredViewAsType(source, R.id.tb_layout, "field 'tbLayout'", TabLayout.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'ptrRefresh'", MyPTRRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageCenterFragment target = this.target;
    // A null target marks a completed unbind, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.ivTopMore = null;
    target.tbLayout = null;
    target.lvList = null;
    target.ptrRefresh = null;

    viewTopBack.setOnClickListener(null);
    viewTopBack = null;
    viewTopMore.setOnClickListener(null);
    viewTopMore = null;
  }
}

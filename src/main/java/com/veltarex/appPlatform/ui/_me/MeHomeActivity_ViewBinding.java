/*
 * Binds each required view in source by id to the matching field of MeHomeActivity. Six of these
 * views are also kept in this binding, and their debounced clicks go to target.onClick. The
 * lookups throw when an id is missing or has the wrong type, and the quoted description names the
 * field in the error. unbind works only once: it clears the target reference and the activity's
 * fields, then removes the listeners from the kept views.
 */
package com.veltarex.appPlatform.ui._me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;

import g.api.views.textview.SuperTextView;

/**
 * Wires MeHomeActivity's views and its clicks (back, SMS, call, message, follow, avatar); unbind
 * undoes both.
 */
public class MeHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value here marks a binding that is already cleared.
   */
  private MeHomeActivity target;

  /**
   * Copies of the clickable views, so unbind can still reach them to remove listeners after the
   * activity's fields have been set to null.
   */
  private View ivTopBackView;
  private View ivHeaderView;
  private View llSendSmsView;
  private View llCallPhoneView;
  private View llSendNewsView;
  private View llFocusView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set, or
   * the required lookups throw.
   */
  public MeHomeActivity_ViewBinding(MeHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeHomeActivity_ViewBinding(final MeHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not under source, and castView throws when the view
    // is not an ImageView. Either error message includes the description string.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    ivTopBackView = view;
    // The debouncing listener drops fast repeat taps, so a quick double tap calls onClick once.
    // onClick gets the tapped view, which lets one handler serve all six clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onClick'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call, and no copy is kept because
    // unbind has no listener to remove from them.
    target.tvUname = Utils.findRequiredViewAsType(source, R.id.tv_uname, "field 'tvUname'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_send_sms, "field 'llSendSms' and method 'onClick'");
    target.llSendSms = Utils.castView(view, R.id.ll_send_sms, "field 'llSendSms'", LinearLayout.class);
    llSendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call_phone, "field 'llCallPhone' and method 'onClick'");
    target.llCallPhone = Utils.castView(view, R.id.ll_call_phone, "field 'llCallPhone'", LinearLayout.class);
    llCallPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_news, "field 'llSendNews' and method 'onClick'");
    target.llSendNews = Utils.castView(view, R.id.ll_send_news, "field 'llSendNews'", LinearLayout.class);
    llSendNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_focus, "field 'llFocus' and method 'onClick'");
    target.llFocus = Utils.castView(view, R.id.ll_focus, "field 'llFocus'", LinearLayout.class);
    llFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSendSmsIcon = Utils.findRequiredViewAsType(source, R.id.tv_send_sms_icon, "field 'tvSendSmsIcon'", SuperTextView.class);
    target.tvCallPhoneIcon = Utils.findRequiredViewAsType(source, R.id.tv_call_phone_icon, "field 'tvCallPhoneIcon'", SuperTextView.class);
    target.tvSendNewsIcon = Utils.findRequiredViewAsType(source, R.id.tv_send_news_icon, "field 'tvSendNewsIcon'", SuperTextView.class);
    target.tvFocusIcon = Utils.findRequiredViewAsType(source, R.id.tv_focus_icon, "field 'tvFocusIcon'", SuperTextView.class);
    target.ivHeaderBorder = Utils.findRequiredViewAsType(source, R.id.iv_header_border, "field 'ivHeaderBorder'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is set to null first, so a second unbind call
    // hits the null check and throws IllegalStateException.
    MeHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.ivHeader = null;
    target.tvUname = null;
    target.tvPosition = null;
    target.tvDepartment = null;
    target.tvCompany = null;
    target.llSendSms = null;
    target.llCallPhone = null;
    target.llSendNews = null;
    target.llFocus = null;
    target.tvSendSmsIcon = null;
    target.tvCallPhoneIcon = null;
    target.tvSendNewsIcon = null;
    target.tvFocusIcon = null;
    target.ivHeaderBorder = null;

    // Listeners are removed through the kept copies, because the activity's fields were set to
    // null above.
    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    llSendSmsView.setOnClickListener(null);
    llSendSmsView = null;
    llCallPhoneView.setOnClickListener(null);
    llCallPhoneView = null;
    llSendNewsView.setOnClickListener(null);
    llSendNewsView = null;
    llFocusView.setOnClickListener(null);
    llFocusView = null;
  }
}

/*
 * Binding class that wires the dialog's five view fields. The constructor finds each view by id in
 * the source view and assigns it to the target, and a lookup fails with a message naming the field
 * if the view is missing or has the wrong type. unbind nulls those fields and forgets the target,
 * so a second unbind throws IllegalStateException instead of silently passing.
 */
package com.veltarex.appPlatform.ui._home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.service.ui.views.MyDetailEditView;

public class UpdateScheuleFragment_ViewBinding implements Unbinder {
  private UpdateScheuleFragment target;

  public UpdateScheuleFragment_ViewBinding(UpdateScheuleFragment target, View source) {
    this.target = target;

    target.etScheduleTitle = Utils.findRequiredViewAsType(source, R.id.et_schedule_title, "field 'etScheduleTitle'", EditText.class);
    target.etScheduleDescription = Utils.findRequiredViewAsType(source, R.id.et_schedule_description, "field 'etScheduleDescription'", MyDetailEditView.class);
    target.gvPhotoSelect = Utils.findRequiredViewAsType(source, R.id.gv_photo_select, "field 'gvPhotoSelect'", PhotoSelectGridView.class);
    target.tvScheduleSubmit = Utils.findRequiredViewAsType(source, R.id.tv_schedule_submit, "field 'tvScheduleSubmit'", TextView.class);
    target.tvScheduleCancel = Utils.findRequiredViewAsType(source, R.id.tv_schedule_cancel, "field 'tvScheduleCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateScheuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etScheduleTitle = null;
    target.etScheduleDescription = null;
    target.gvPhotoSelect = null;
    target.tvScheduleSubmit = null;
    target.tvScheduleCancel = null;
  }
}

/*
 * Popup for entering a schedule: a title field, a description editor with a hint, and an editable
 * photo grid set up with setTotalNum(4). The constructor inflates the form, makes the cancel
 * button and any tap released above pop_layout dismiss the popup, and attaches the caller's
 * listener to the submit button. The entered text is read back through getTitle and
 * getDescription, for example from inside that submit listener.
 */
package com.veltarex.appPlatform.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.service.ui.views.MyDetailEditView;

import g.api.tools.AppTools;

/**
 * 添加日程弹出窗口
 *
 */
public class UpdateSchedulePopupWindow extends PopupWindow {
	    private View mMenuView;
	    private EditText et_schedule_title;
	    private MyDetailEditView et_schedule_description;
	    private PhotoSelectGridView gv_photo_select;
	    private TextView tv_schedule_submit;
	    private TextView tv_schedule_cancel;

	    /**
	     * itemsOnClick is attached to the submit button only; cancel and outside taps never reach
	     * it, and submitting does not dismiss the popup by itself.
	     */
	    public UpdateSchedulePopupWindow(final Activity mActivity, View.OnClickListener itemsOnClick) {
	        super(mActivity);
	        this.mActivity = mActivity;
	        LayoutInflater inflater = (LayoutInflater) mActivity
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        mMenuView = inflater.inflate(R.layout.view_sup_matters_add_schedule, null);
	        et_schedule_title=(EditText) mMenuView.findViewById(R.id.et_schedule_title);
	        et_schedule_description=(MyDetailEditView) mMenuView.findViewById(R.id.et_schedule_description);
	        et_schedule_description.getEditText().setHint("描述");
	        gv_photo_select=(PhotoSelectGridView) mMenuView.findViewById(R.id.gv_photo_select);
	        // A quarter of the screen width minus 60dp, less 1; if dip2px gives 180 on a
	        // 1080-pixel-wide screen, the item width is (1080-180)/4-1 = 224.
	        gv_photo_select.setItemWidth((mActivity.getResources().getDisplayMetrics().widthPixels-AppTools.dip2px(mActivity, 60))/4-1);
	        gv_photo_select.setTotalNum(4);
	        gv_photo_select.setHolder(mActivity);
	        gv_photo_select.setIsAllowEdit(true);
	        tv_schedule_submit = (TextView) mMenuView.findViewById(R.id.tv_schedule_submit);
	        tv_schedule_cancel = (TextView) mMenuView.findViewById(R.id.tv_schedule_cancel);
	        // 取消按钮
	        tv_schedule_cancel.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                // 销毁弹出框
	                dismiss();
	            }
	        });
	        // 设置按钮监听
	        tv_schedule_submit.setOnClickListener(itemsOnClick);
	        // 设置弹出窗体的View
	        this.setContentView(mMenuView);
	        // 设置弹出窗体的宽
	        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	        // 设置弹出窗体的高
	        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	        // 设置弹出窗体可点击
	        this.setFocusable(true);
	        // 设置弹出窗体动画效果
	        this.setAnimationStyle(R.style.pop_anim);
	        // 实例化一个ColorDrawable颜色为半透明
	        ColorDrawable dw = new ColorDrawable(0xb0000000);
	        // 设置弹出窗体的背景
	        this.setBackgroundDrawable(dw);
	        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
	        mMenuView.setOnTouchListener(new View.OnTouchListener() {
	            // getY is relative to mMenuView; only an ACTION_UP above pop_layout's top
	            // dismisses, and returning true consumes every touch reaching mMenuView, including
	            // ones in the form that its children leave unhandled.
	            public boolean onTouch(View v, MotionEvent event) {
	                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
	                int y = (int) event.getY();
	                if (event.getAction() == MotionEvent.ACTION_UP) {
	                    if (y < top) {
	                        dismiss();
	                    }
	                }
	                return true;
	            }
	        });     
	    }
	    /**
	     * Both getters trim surrounding whitespace, so a field holding only spaces returns an
	     * empty string.
	     */
	    public String getTitle(){
	    	return et_schedule_title.getText().toString().trim();
	    }
	    public String getDescription() {
            return et_schedule_description.getEditText().getText().toString().trim();
        }
	    public void setData() {
	    }
	    private Activity mActivity;
}

/*
 * Full-width popup that inflates a feedback layout, hands its submit view the caller's click
 * listener and shows it over a dimmed background with the pop_anim animation. Touches on the
 * content are consumed. A release above the pop_layout panel closes the popup, so tapping the
 * dimmed area dismisses it.
 */
package com.veltarex.appPlatform.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltarex.appPlatform.R;

public class AddFeedbackPopupWindow extends PopupWindow {

    private View mMenuView;
    private Activity mActivity;
    private ImageView mIvAddFbUser;
    private EditText mEtFeedbackContent;
    private TextView mTvFeedbackSubmit;

    public AddFeedbackPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        mActivity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.view_sup_matters_add_feedback, null);
        mIvAddFbUser = (ImageView) mMenuView.findViewById(R.id.iv_add_fb_user);
        mEtFeedbackContent = (EditText) mMenuView.findViewById(R.id.et_feedback_content);
        mTvFeedbackSubmit = (TextView) mMenuView.findViewById(R.id.tv_feedback_submit);
        mTvFeedbackSubmit.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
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

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A release at y 120 with the panel top at 300 is above the panel and dismisses
                // the popup; releases inside the panel do nothing here.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch, including ACTION_DOWN, so the later events
                // of the same gesture keep reaching this listener.
                return true;
            }
        });

    }

    public void getData() {

    }

    public void setData() {
    }

}

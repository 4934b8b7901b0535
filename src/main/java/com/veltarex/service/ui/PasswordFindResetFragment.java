/*
 * Builds its screen in code: a white, horizontally centred vertical layout with a message and a
 * single button, which finishes the hosting activity.
 */
package com.veltarex.service.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.app.AbsBaseFragment;

/**
 * Last step of finding a lost password: tells that the password was reset; the button closes the
 * flow and returns to the login page.
 */
public class PasswordFindResetFragment extends AbsBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // 24 dp in pixels, for example 24 × 2.0 = 48 px at density 2. It pads the layout on all
        // sides and the message above and below.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(getActivity());
        message.setText("密码重置成功，请使用新密码登录");
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, padding, 0, padding);
        Button back = new Button(getActivity());
        back.setText("返回登录");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole host activity is finished rather than only this fragment being
                // removed. That is what closes the flow.
                getActivity().finish();
            }
        });
        root.addView(message);
        root.addView(back);
        return root;
    }
}

/*
 * Lets the user set an account code. initViews wires a back button, a confirm button and a
 * restricted text field, and confirming runs checkUcode before sending the value through
 * UPMember.update. checkUcode writes the shared ucode field, and the click handler reads it right
 * after. On success, MyGsonCallBack writes the new code into the locally saved login result, sets
 * RESULT_OK on the host activity and finishes it, so the caller can tell the change went through.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.ui.views.XEditText;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;

import java.util.HashMap;
import java.util.Map;

public class PersonalSetUcodeFragment extends AbsBaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Timing starts in onResume and ends in onPause, so each visible stretch of the page is
        // measured once.
        AnalyticsHelper.startFragmentPage(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endFragmentPage(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.service_fragment_personal_set_ucode, container, false);
        initViews(v);

        return AppTools.detachFromParent(v);
    }

    /**
     * Holds the last value read by checkUcode; it stays empty until the first confirm click.
     */
    private String ucode = "";

    private void initViews(View v) {
        // top
        ((TextView) v.findViewById(R.id.tv_top_title)).setText("设置账号");
        v.findViewById(R.id.iv_top_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                }
        );

        TextView tv = (TextView) v.findViewById(R.id.tv_top_next);
        tv.setText("确定");
        tv.setTextColor(AppTools.createColorStateList(0xff3598dc, Color.BLACK, Color.BLACK, 0xff3598dc));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a value that passes checkUcode is sent. The request map holds just the
                // ucode key, and the same string goes to the callback so it can be saved locally
                // on success.
                if (checkUcode()) {
                    Map<String, String> input = new HashMap<>();
                    input.put("ucode", ucode);
                    UPMember.getInstance().update(input, new MyGsonCallBack(view.getContext(), ucode));
                }
            }
        });

        ucodeInput = (XEditText) v.findViewById(R.id.xet_update);
        // The field takes at most 20 characters, and the allowed set is ASCII letters, digits and
        // underscore, so checkUcode mostly has to guard the lower bound.
        ucodeInput.setMaxLength(20);
        ucodeInput.setDigits("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_0123456789");

    }

    private XEditText ucodeInput;

    private boolean checkUcode() {
        ucode = AppTools.getText(ucodeInput.getEditText(), "");
        // The field is read with an empty default, so a blank field has length 0 and fails here.
        // "abcd" (4) fails, while "abcde" (5) moves on to the format check.
        if (ucode.length() < 5) {
            AppTools.showToast(getActivity(), "必须是5~20字符");
            return false;
        }
        if (!AppTools.isValidUsername(ucode)) {
            AppTools.showToast(getActivity(), "用户名格式错误");
            return false;
        }
        return true;
    }

    /**
     * Carries the submitted code, so onDoSuccess saves the exact value that was sent rather than
     * whatever the field holds when the reply arrives.
     */
    private class MyGsonCallBack extends GsonCallBack<JsonElementBean> {
        private String inputStr;

        public MyGsonCallBack(Context context, String input) {
            super(context);
            this.inputStr = input;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading dialog shown here is dismissed first thing in onDoSuccess.
            showLoading(LoadingDialog.newInstance("正在提交"), PersonalSetUcodeFragment.this.getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean result) {
            dismissLoading();
            // The reply can arrive after the fragment is detached; the activity check keeps the
            // save, result and finish from running then.
            if (PersonalSetUcodeFragment.this.getActivity() != null) {
                LoginResultBean loginResultBean = ServiceUtil.getLoginResult(getContext());
                loginResultBean.ucode = inputStr;
                ServiceUtil.saveLoginResult(getContext(), loginResultBean);
                PersonalSetUcodeFragment.this.getActivity().setResult(Activity.RESULT_OK);
                PersonalSetUcodeFragment.this.getActivity().finish();
            }
        }
    }
}

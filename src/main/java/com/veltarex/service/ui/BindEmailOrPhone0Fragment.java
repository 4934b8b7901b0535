/*
 * The first step of binding an email or a phone number. IS_FOR_EMAIL from the arguments picks the
 * labels, and the next button is enabled only while the field is non-empty. A click locks the
 * button for one second and passes the input to UPMember.EmailOrPhoneBindSetp1 with a
 * MyGsonCallBack; a false return shows a format toast. On a successful reply the callback parses a
 * session id and opens BindEmailOrPhone1Fragment, adding the address and that id to the arguments.
 */
package com.veltarex.service.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;

public class BindEmailOrPhone0Fragment extends AbsBaseFragment {

    /**
     * Runs the delayed button re-check; it is cleared in onDestroy.
     */
    private Handler handler;
    /**
     * Email mode applies only when there are no arguments at all; a bundle that lacks the key
     * gives false from getBoolean, which means phone mode.
     */
    private boolean isForEmail = true;
    private EditText usernameInput;
    /**
     * Holds the latest field text, written both by the TextWatcher and by isInputValid; this value
     * is what a click submits.
     */
    private String input;

    private TextView nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            isForEmail = dataBundle.getBoolean("IS_FOR_EMAIL");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.startFragmentPage(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endFragmentPage(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending re-check first, because that runnable calls updateNextButton, which
        // touches nextButton after the view may be gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_bind_email_or_phone_0, container, false);
        initViews(view);
        return AppTools.detachFromParent(view);
    }

    private void initViews(View rootView) {
        //顶部布局
        {
            TextView topTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
            topTitle.setText("绑定" + (isForEmail ? "邮箱" : "手机号"));
            View backBtn = rootView.findViewById(R.id.iv_top_back);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        //中部布局
        {
            usernameInput = (EditText) rootView.findViewById(R.id.et_username);
            usernameInput.setHint(isForEmail ? "邮箱" : "手机号");
            usernameInput.addTextChangedListener(new TextWatcher() {
                // Receives the sequence in onTextChanged so that afterTextChanged, which
                // TextWatcher calls after it for the same edit, can copy it into input.
                private CharSequence s;

                @Override
                public void afterTextChanged(Editable editable) {
                    BindEmailOrPhone0Fragment.this.input = s.toString();
                    updateNextButton();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    this.s = charSequence;
                }
            });
            nextButton = (TextView) rootView.findViewById(R.id.bt_next);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                    // re-evaluate the button state after a short lock against double clicks
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateNextButton();
                        }
                    }, 1000);
                    // The input is also handed to the callback so step two carries exactly the
                    // address that was submitted. A false return means the call rejected the
                    // format, and the button still re-enables after one second because the
                    // runnable is already posted.
                    boolean flag = UPMember.getInstance().EmailOrPhoneBindSetp1(input, isForEmail, new MyGsonCallBack(v.getContext(), input));
                    if (!flag) {
                        AppTools.showToast(v.getContext(), (isForEmail ? "邮箱" : "手机号") + "格式不正确");
                    }
                }
            });
        }
    }

    private void updateNextButton() {
        boolean nextBtnEnable = isInputValid();
        nextButton.setClickable(nextBtnEnable);
        nextButton.setEnabled(nextBtnEnable);
    }

    private boolean isInputValid() {
        // Re-reads the field, getting an empty string when it has no text, so any non-empty value
        // is accepted here; format is judged only by the boolean from EmailOrPhoneBindSetp1.
        input = AppTools.getText(usernameInput, "");
        boolean nextBtnEnable = true;
        if (input.equals("")) {
            nextBtnEnable = false;
        }
        return nextBtnEnable;
    }

    /**
     * Handles the step-one reply: it shows a loading dialog on start, and on success turns the
     * result into a session id and moves on to step two.
     */
    private class MyGsonCallBack extends GsonCallBack<JsonElementBean> {

        /**
         * Captured at click time, so later edits to the field do not change the address passed
         * forward.
         */
        private String inputStr;

        public MyGsonCallBack(Context context, String str) {
            super(context);
            this.inputStr = str;
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在验证"), BindEmailOrPhone0Fragment.this.getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean bean) {
            dismissLoading();
            String result = null;
            try {
                // Decodes bean.result as a JSON string; any failure leaves result null, and then
                // the only effect is closing the loading dialog.
                result = new Gson().fromJson(bean.result, String.class);
            } catch (Exception e) {
            }
            // Requires both a session id and an attached activity, so a reply that arrives after
            // the fragment has detached is ignored.
            if (result != null && BindEmailOrPhone0Fragment.this.getActivity() != null) {
                AppTools.showToast(getContext(), "验证码已发送，请注意查收");
                // Reuses this fragment's arguments, so the next step inherits IS_FOR_EMAIL;
                // without arguments a new bundle carries the default.
                Bundle bundle = BindEmailOrPhone0Fragment.this.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                    bundle.putBoolean("IS_FOR_EMAIL", isForEmail);
                }
                // address and randcodessionid are the keys BindEmailOrPhone1Fragment reads in
                // onCreate.
                bundle.putString("address", inputStr);
                bundle.putString("randcodessionid", result);
                BindEmailOrPhone1Fragment fragment = new BindEmailOrPhone1Fragment();
                fragment.setArguments(bundle);
                // The cast requires the host to be a FragmentShellActivity, which is how
                // BindPhoneAskActivity launches this fragment.
                FragmentShellActivity activity = (FragmentShellActivity) BindEmailOrPhone0Fragment.this.getActivity();
                activity.showFragment(fragment);
            }
        }
    }
}

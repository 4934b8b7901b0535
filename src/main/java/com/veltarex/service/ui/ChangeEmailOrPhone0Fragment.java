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

/**
 * First step of changing an email or phone: takes the new address and the session id from a prior
 * authentication.
 */
public class ChangeEmailOrPhone0Fragment extends AbsBaseFragment {

    private Handler handler;
    private String authSessionId;
    private boolean isForEmail = true;
    private EditText usernameInput;
    private String input;
    private TextView nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            isForEmail = dataBundle.getBoolean("IS_FOR_EMAIL");
            // Session id from the earlier authentication step; empty when absent so the request
            // never gets null.
            authSessionId = dataBundle.getString("AUTH_RESULT_SESSION_ID");
        }
        if (authSessionId == null) {
            authSessionId = "";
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

    /**
     * Removes pending re-checks so none run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_change_email_or_phone_0, container, false);
        initViews(view);
        return AppTools.wrapView(view);
    }

    private void initViews(View rootView) {
        //顶部布局
        {
            TextView topTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
            topTitle.setText("修改" + (this.isForEmail ? "邮箱" : "手机号"));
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
            this.usernameInput = (EditText) rootView.findViewById(R.id.et_username);
            this.usernameInput.setHint(this.isForEmail ? "新邮箱" : "新手机号");
            // Same watcher pattern keeping input in step with the field.
            this.usernameInput.addTextChangedListener(new TextWatcher() {
                private CharSequence s;
                @Override
                public void afterTextChanged(Editable editable) {
                    ChangeEmailOrPhone0Fragment.this.input = s.toString();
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
            this.nextButton = (TextView) rootView.findViewById(R.id.bt_next);
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locked for one second so one tap sends one request.
                    ChangeEmailOrPhone0Fragment.this.nextButton.setClickable(false);
                    ChangeEmailOrPhone0Fragment.this.nextButton.setEnabled(false);
                    // re-evaluate the button state after a short lock against double clicks
                    ChangeEmailOrPhone0Fragment.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateNextButton();
                        }
                    }, 1000);
                    // A false return means the address failed the local format check and no
                    // request was made.
                    boolean flag = UPMember.getInstance().EmailOrPhoneChangeStep1(input, authSessionId, isForEmail, new MyGsonCallBack(v.getContext(), input));
                    if (!flag) {
                        AppTools.showToast(v.getContext(), (isForEmail ? "邮箱" : "手机号") + "格式不正确");
                    }
                }
            });
        }
    }

    /**
     * Enabled only while the field is non-empty; format is checked on submit.
     */
    private void updateNextButton() {
        boolean nextBtnEnable = isInputValid();
        this.nextButton.setClickable(nextBtnEnable);
        this.nextButton.setEnabled(nextBtnEnable);
    }

    private boolean isInputValid() {
        this.input = AppTools.getText(this.usernameInput, "");
        boolean nextBtnEnable = true;
        if (this.input.equals("")) {
            nextBtnEnable = false;
        }
        return nextBtnEnable;
    }

    private class MyGsonCallBack extends GsonCallBack<JsonElementBean> {

        private String inputStr;

        public MyGsonCallBack(Context context, String str) {
            super(context);
            this.inputStr = str;
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在验证"), ChangeEmailOrPhone0Fragment.this.getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean bean) {
            dismissLoading();
            String result = null;
            try {
                // The result is expected to be a JSON string with the code session id; parse
                // failures leave it null and stop navigation.
                result = new Gson().fromJson(bean.result, String.class);
            } catch (Exception e) {
            }
            if (result != null && ChangeEmailOrPhone0Fragment.this.getActivity() != null) {
                AppTools.showToast(getContext(), "验证码已发送，请注意查收");
                // Reuses the current arguments so the next step keeps IS_FOR_EMAIL and the auth
                // session id.
                Bundle bundle = ChangeEmailOrPhone0Fragment.this.getArguments();
                bundle.putString("address", this.inputStr);
                // Stored under randsessionid, unlike the bind flow's randcodessionid; the next
                // step must read this key.
                bundle.putString("randsessionid", result);
                ChangeEmailOrPhone1Fragment fragment = new ChangeEmailOrPhone1Fragment();
                fragment.setArguments(bundle);
                // The host must be a FragmentShellActivity or the cast throws.
                FragmentShellActivity activity = (FragmentShellActivity) ChangeEmailOrPhone0Fragment.this.getActivity();
                activity.showFragment(fragment);
            }
        }
    }
}

/*
 * Collects the verification code for changing the account's email or phone number and submits it.
 * onCreate reads the address, the email-or-phone flag and two session ids from the arguments. A
 * text watcher keeps verifyCode and the next button's state in step with the field. Tapping next
 * locks the button for a second and sends all these values through UPMember's
 * EmailOrPhoneChangeStep2. Its callback shows a loading dialog and, on success, refreshes the
 * login through ServiceUtil while the fragment is still attached.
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

import api.app.AbsBaseFragment;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;
import g.api.tools.AppTools;

public class ChangeEmailOrPhone1Fragment extends AbsBaseFragment {

    private Handler handler;
    private String address;
    private EditText verifyEdit;
    private TextView nextButton;
    private String verifyCode;
    private String randSessionId = "";
    private String authResultSessionId = "";
    private boolean isForEmail = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here so the delayed button re-check posted from the click
        // listener has a handler to run on; onDestroy clears it.
        handler = new Handler();
        Bundle bundle = getArguments();
        if (bundle != null) {
            address = getArguments().getString("address");
            isForEmail = bundle.getBoolean("IS_FOR_EMAIL");
            randSessionId = bundle
                    .getString("randsessionid");
            authResultSessionId = bundle
                    .getString("AUTH_RESULT_SESSION_ID");
        }
        // Missing values become empty strings, so the step-2 request and later string use get ""
        // rather than null.
        if (address == null) {
            address = "";
        }

        if (authResultSessionId == null) {
            authResultSessionId = "";
        }

        if (randSessionId == null) {
            randSessionId = "";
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
        if (handler != null) {
            // Dropping all pending callbacks cancels any queued button re-check, so it cannot run
            // against the views after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.service_fragment_change_email_or_phone_1, container,
                false);
        initViews(view);
        return AppTools.detachFromParent(view);
    }

    private void initViews(View view) {
        TextView topTitle = (TextView) view.findViewById(R.id.tv_top_title);
        // The title wording follows isForEmail: the email variant when true, the phone variant
        // when false.
        topTitle.setText("修改" + (isForEmail ? "邮箱" : "手机号"));
        view.findViewById(R.id.iv_top_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
        verifyEdit = (EditText) view.findViewById(R.id.et_verify);
        // onTextChanged only records the latest text; afterTextChanged stores it and re-evaluates
        // the button, so next is enabled only while the field holds text.
        verifyEdit.addTextChangedListener(new TextWatcher() {
            // Holds the sequence from the most recent onTextChanged for use in afterTextChanged.
            private CharSequence text;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                this.text = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = this.text.toString();
                updateNextButton();
            }
        });
        nextButton = (TextView) view.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // disable the button briefly to avoid repeated submits
                nextButton.setClickable(false);
                nextButton.setEnabled(false);
                // After one second the button is re-evaluated rather than simply re-enabled, so it
                // stays disabled if the field was emptied in the meantime.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateNextButton();
                    }
                }, 1000);

                // verifyCode here is whatever the watcher or hasVerifyCode last stored from the
                // field.
                UPMember.getInstance().EmailOrPhoneChangeStep2(
                        authResultSessionId, address, randSessionId, verifyCode,
                        isForEmail, new MyGsonCallBack_N(v.getContext()));
            }
        });
    }

    /**
     * Clickable and enabled are set together so the button both looks and behaves disabled when no
     * code is entered.
     */
    private void updateNextButton() {
        boolean enabled = hasVerifyCode();
        nextButton.setClickable(enabled);
        nextButton.setEnabled(enabled);
    }

    /**
     * Besides answering, this overwrites verifyCode with the field's current text, falling back to
     * "". For example, an empty field stores "" and returns false.
     */
    private boolean hasVerifyCode() {
        verifyCode = AppTools.getText(verifyEdit, "");
        return !verifyCode.equals("");
    }

    /**
     * Request callback that shows a loading dialog when the request starts and dismisses it on
     * success.
     */
    private class MyGsonCallBack_N extends GsonCallBack<JsonElementBean> {
        public MyGsonCallBack_N(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在验证"),
                    ChangeEmailOrPhone1Fragment.this.getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean result) {
            dismissLoading();
            // The response can arrive after the fragment has left its activity, so the login
            // refresh runs only while it is still attached.
            if (ChangeEmailOrPhone1Fragment.this.getActivity() != null) {
                ServiceUtil
                        .refreshLoginForFragment(ChangeEmailOrPhone1Fragment.this);
            }
        }

    }

}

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

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;

/**
 * Second step of binding: sends the received code with the address and session id.
 */
public class BindEmailOrPhone1Fragment extends AbsBaseFragment {

    private String sessionId = "";
    private boolean isForEmail = true;
    private EditText codeInput;
    private String code;
    private TextView nextButton;
    private Handler handler;
    private String address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        Bundle dataBundle = getArguments();
        // Missing address or session id fall back to empty strings so the request never sends null
        // for them.
        if (dataBundle != null) {
            address = dataBundle.getString("address");
            sessionId = dataBundle.getString("randcodessionid");
            isForEmail = dataBundle.getBoolean("IS_FOR_EMAIL");
        }
        if (address == null) {
            address = "";
        }
        if (sessionId == null) {
            sessionId = "";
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
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_bind_email_or_phone_1, container, false);
        initViews(view);
        return AppTools.wrapView(view);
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
            // Same watcher pattern as the first step, keeping code in step with the field.
            this.codeInput = (EditText) rootView.findViewById(R.id.et_verify);
            this.codeInput.addTextChangedListener(new TextWatcher() {
                private CharSequence s;
                @Override
                public void afterTextChanged(Editable editable) {
                    BindEmailOrPhone1Fragment.this.code = s.toString();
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
                    // Locked for one second against repeated binding requests.
                    BindEmailOrPhone1Fragment.this.nextButton.setClickable(false);
                    BindEmailOrPhone1Fragment.this.nextButton.setEnabled(false);
                    // re-evaluate the button state after a short lock against double clicks
                    BindEmailOrPhone1Fragment.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateNextButton();
                        }
                    }, 1000);
                    // Sends the code captured at tap time; the callback keeps its own copy of
                    // session id and code.
                    UPMember.getInstance().EmailOrPhoneBindSetp2(address, sessionId, code, isForEmail, new MyGsonCallBack_N(v.getContext(), sessionId, code));
                }
            });
        }
    }

    /**
     * Enabled only while the code field is non-empty.
     */
    private void updateNextButton() {
        boolean nextBtnEnable = isCodeValid();
        this.nextButton.setClickable(nextBtnEnable);
        this.nextButton.setEnabled(nextBtnEnable);
    }

    /**
     * Refreshes code from the field before checking.
     */
    private boolean isCodeValid() {
        this.code = AppTools.getText(this.codeInput, "");
        boolean nextBtnEnable = true;
        if (this.code.equals("")) {
            nextBtnEnable = false;
        }
        return nextBtnEnable;
    }

    private class MyGsonCallBack_N extends GsonCallBack<JsonElementBean> {

        private String randcodessionid;
        private String randcode;

        public MyGsonCallBack_N(Context context, String randcodessionid, String randcode) {
            super(context);
            this.randcodessionid = randcodessionid;
            this.randcode = randcode;
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在绑定"), BindEmailOrPhone1Fragment.this.getFragmentManager());
        }

        /**
         * On success the login data is refreshed to pick up the new binding, only while still
         * attached.
         */
        @Override
        public void onDoSuccess(JsonElementBean bean) {
            dismissLoading();
            if (BindEmailOrPhone1Fragment.this.getActivity() != null) {
                ServiceUtil.refreshLoginForFragment(BindEmailOrPhone1Fragment.this);
            }
        }
    }
}

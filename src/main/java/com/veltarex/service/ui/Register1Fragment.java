/*
 * Second registration step: sends a verification code to the address from the previous step and
 * checks what the user types. Tapping get code disables that button and calls
 * UPRandom.textcode_send. The reply stores the session id, sets codeSent and starts a 120-second
 * countdown on the handler, which re-enables the button at the end. Next stays enabled only while
 * a code is typed and codeSent is true. Tapping it calls textcode_verify with the session id and
 * code; on success it shows RegisterOkFragment for third-party login, or RegisterPasswordFragment
 * otherwise, passing the address, session id and code.
 */
package com.veltarex.service.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.veltarex.service.dr._random.UPRandom;
import com.veltarex.service.ui.views.BaseViewItemTip;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.ssdk.tpl.ThirdPartyLoginBean;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;

public class Register1Fragment extends AbsBaseFragment {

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // counts down the resend button, one second per message
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what holds the seconds left. At 0 the button is re-enabled with the resend text;
                // any other value shows that number and schedules the next lower value a second
                // later. Starting from 120, the label counts 120 down to 1 and then 0 re-enables,
                // about two minutes in all. The null check covers messages that arrive before the
                // view exists.
                if (msg.what == 0) {
                    if (getCodeButton != null) {
                        getCodeButton.setClickable(true);
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText("重新获取");
                    }
                } else {
                    if (getCodeButton != null) {
                        // msg.what-- is a post-decrement: the label shows the current count and
                        // the decremented value is queued, so 120 is shown and 119 is sent.
                        getCodeButton.setText((msg.what--) + "s后重新获取");
                        sendEmptyMessageDelayed(msg.what, 1000);
                    }
                }
            }
        };
        if (bundle != null) {
            address = bundle.getString("address");

            isForThirdPartLogin = bundle.getBoolean("IS_FOR_THIRD_PART_LOGIN");
            if (bundle.containsKey("tplinfo")) {
                thirdPartyLoginBean = (ThirdPartyLoginBean) bundle.getSerializable("tplinfo");
            }
        }
        // A missing address becomes empty, so AppTools.isPhone, the label and both requests never
        // receive null.
        if (address == null) {
            address = "";
        }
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
        View v = inflater.inflate(R.layout.service_fragment_register_1, container, false);
        initViews(v);
        return AppTools.detachFromParent(v);
    }

    /**
     * The session id returned by the send request. It stays empty until a code has been sent, and
     * is passed to verify together with the typed code.
     */
    private String randCodeSessionId = "";
    private String address;

    private void initViews(View v) {
        // top
        ((TextView) v.findViewById(R.id.tv_top_title)).setText("注册");
        v.findViewById(R.id.iv_top_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                }
        );

        verifyEdit = (EditText) v.findViewById(R.id.et_verify);
        verifyEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = text.toString();
                updateNextButton();
            }
        });
        // The address may be a phone number or an email. The label prefix follows isPhone, and the
        // email tip row is shown only for addresses that are not phone numbers.
        boolean isPhone = AppTools.isPhone(address);
        TextView tipText = (TextView) v.findViewById(R.id.tv_email_or_phone);
        tipText.setText((isPhone ? "手机号：" : "邮箱：") + address);

        BaseViewItemTip tip = (BaseViewItemTip) v.findViewById(R.id.bvi_email_tip);
        tip.setVisibility(isPhone ? View.GONE : View.VISIBLE);

        getCodeButton = (TextView) v.findViewById(R.id.bt_get);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the countdown reaches 0; the handler re-enables
                // it, not this listener.
                getCodeButton.setClickable(false);
                getCodeButton.setEnabled(false);
                UPRandom.getInstance().textcode_send(address, new MyGsonCallBack_G(v.getContext()));
            }
        });

        nextButton = (TextView) v.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextButton.setClickable(false);
                nextButton.setEnabled(false);
                // Same one-second guard as the first step: the refresh restores the button from
                // checkInput.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateNextButton();
                    }
                }, 1000L);

                // The callback gets the session id and code as they are at tap time, so the bundle
                // it builds matches what was sent for verification.
                UPRandom.getInstance().textcode_verify(address, randCodeSessionId,
                        verifyCode, new MyGsonCallBack_N(v.getContext(), randCodeSessionId, verifyCode));
            }
        });
    }

    private EditText verifyEdit;
    private TextView nextButton;
    private String verifyCode;
    private Handler handler;

    private void updateNextButton() {
        boolean ok = checkInput();
        nextButton.setClickable(ok);
        nextButton.setEnabled(ok);
    }

    private boolean checkInput() {
        verifyCode = AppTools.getText(verifyEdit, "");
        if (verifyCode.equals("")) {
            return false;
        }

        // Blocks verification before any send reply has arrived, while randCodeSessionId is still
        // empty.
        if (!codeSent) {
            return false;
        }
        return true;
    }

    private TextView getCodeButton;
    /**
     * Set in MyGsonCallBack_G's onDoSuccess and not reset anywhere in this fragment.
     */
    private boolean codeSent = false;
    private boolean isForThirdPartLogin = false;
    private ThirdPartyLoginBean thirdPartyLoginBean;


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
            showLoading(LoadingDialog.newInstance("正在验证"), Register1Fragment.this.getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean result) {
            dismissLoading();
            if (Register1Fragment.this.getActivity() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("address", address);
                bundle.putString("randcodessionid", randcodessionid);
                bundle.putString("randcode", randcode);

                // Third-party registrations skip the password step and carry the flag and the bean
                // onward.
                if (isForThirdPartLogin) {
                    bundle.putBoolean("IS_FOR_THIRD_PART_LOGIN", isForThirdPartLogin);
                    bundle.putSerializable("tplinfo", thirdPartyLoginBean);
                    RegisterOkFragment fragment = new RegisterOkFragment();
                    fragment.setArguments(bundle);
                    ((FragmentShellActivity) Register1Fragment.this.getActivity()).showFragment(fragment);
                } else {
                    RegisterPasswordFragment fragment = new RegisterPasswordFragment();
                    fragment.setArguments(bundle);
                    ((FragmentShellActivity) Register1Fragment.this.getActivity()).showFragment(fragment);
                }
            }
        }
    }

    private class MyGsonCallBack_G extends GsonCallBack<JsonElementBean> {

        public MyGsonCallBack_G(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance(), Register1Fragment.this.getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean result) {
            dismissLoading();
            // handler is null after onDestroy, so the countdown starts only while the fragment
            // exists; 120 is the first count shown.
            if (handler != null) {
                handler.sendEmptyMessage(120);
            }
            // The session id is read from result.result as a JSON string.
            randCodeSessionId = new Gson().fromJson(result.result, String.class);
            codeSent = true;
            // Status "1" gets the sent notice. Any other status shows the server's reason and
            // rechecks the next button.
            if ("1".equals(result.status)) {
                AppTools.showToast(getContext(), "验证码已发送，请注意查收");
            } else {
                AppTools.showToast(getContext(), result.reason);
                updateNextButton();
            }

        }
    }


}

/*
 * Sets a six-digit payment password, which the user types twice in a grid view. The first complete
 * entry is stored, the grid is cleared and the tip asks for it again. A matching second entry
 * calls setPaymentPwd with the auth session id from the arguments, while a mismatch shows a toast
 * and starts over. On success the stored login result is marked as having a payment password. The
 * session id returned by the server goes back to the caller as AUTH_RESULT_SESSION_ID with
 * RESULT_OK.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.app.AbsBaseFragment;

import com.google.gson.Gson;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.AppTools;
import g.api.views.gridpasswordview.GridPasswordView;

/**
 * 设置支付密码
 */
public class PaymentPwdSetFragment extends AbsBaseFragment {

    private TextView inputTipView;
    private GridPasswordView passwordView;
    private String firstPassword;
    /**
     * Taken from the AUTH_RESULT_SESSION_ID argument and normalised to an empty string when
     * missing.
     */
    private String authSessionId;
    private boolean isSetVerifyPayPassword = false;
    /**
     * True while the grid is waiting for the first entry, false while it waits for the
     * confirmation.
     */
    private boolean isFirstInput = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSetVerifyPayPassword = bundle.getBoolean("is_set_verify_pay_password", false);
            authSessionId = getArguments().getString("AUTH_RESULT_SESSION_ID");
        }
        if (authSessionId == null) authSessionId = "";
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_payment_pwd_set, container, false);
        initView(view);
        return AppTools.detachFromParent(view);
    }

    private void initView(View view) {

        TextView textView = view.findViewById(R.id.tv_top_title);
        textView.setText(getString(R.string.set_payment_pwd));
        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        inputTipView = view.findViewById(R.id.tv_input_pwd_tip);
        passwordView = view.findViewById(R.id.pwd_view);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onInputFinish(String s) {

            }

            @Override
            public void onTextChanged(String psw) {
                // 第一次输入
                if (psw.length() == 6 && isFirstInput) {
                    passwordView.clearPassword();
                    isFirstInput = false;
                    firstPassword = psw;
                    // The first entry is kept in firstPassword before the grid is reused for the
                    // confirmation.
                    inputTipView.setText(getString(R.string.set_payment_pwd_msg_again));
                } else if (psw.length() == 6 && !isFirstInput) {
                    // 第二次输入
                    if (psw.equals(firstPassword)) {
                        // 设置支付密码
                        UPMember.getInstance().setPaymentPwd(authSessionId, psw, new MyGsonCallBack_N(getActivity()));
                    } else {
                        AppTools.showToast(getActivity(), getString(R.string.two_input_paymentpwd_is_different));
                        passwordView.clearPassword();
                        // A mismatch returns to first-entry mode, and the next complete entry
                        // overwrites firstPassword.
                        isFirstInput = true;
                    }
                }
            }
        });
    }

    private class MyGsonCallBack_N extends GsonCallBack<JsonElementBean> {

        public MyGsonCallBack_N(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance(), getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean bean) {
            dismissLoading();
            if (getActivity() != null) {
                Intent intent = new Intent();
                // Updating the saved login result lets later checks know a payment password exists
                // without logging in again.
                LoginResultBean info = ServiceUtil.getLoginResult(getContext());
                info.havepaypwd = true;
                ServiceUtil.saveLoginResult(getContext(), info);
                // The response result is parsed by Gson as a JSON string and returned under the
                // same key the fragment read its session id from.
                intent.putExtra("AUTH_RESULT_SESSION_ID", new Gson().fromJson(bean.result, String.class));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }
}

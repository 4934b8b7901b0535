/*
 * Dialog that asks for the six-digit payment password, verifies it with the server and hands the
 * result back to the caller. A completed six-digit entry sends verifyPaymentPwd with the auth
 * session id. When a fee argument is present, a deduction tip showing the fee to two decimals is
 * displayed. On success the password, quantity, payment type and server result are returned,
 * either as the activity result when is_from_activity is set or straight to the target fragment's
 * onActivityResult. On failure the grid is cleared for another try.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;

import g.api.tools.AppTools;
import g.api.views.gridpasswordview.GridPasswordView;

/**
 * 验证支付密码（弹窗）
 */
public class PaymentPwdVerifyDialogFragment extends DialogFragment {

    private TextView deductionTipView;
    private GridPasswordView passwordView;
    private String fee;
    private String paymentTypeFrom;
    private int quantity;
    private String authSessionId;
    private boolean isFromActivity = false;

    /**
     * Only quantity, fee and payment_type_from are set here; without extra arguments authSessionId
     * stays null and isFromActivity false.
     */
    public static PaymentPwdVerifyDialogFragment newInstance(int quantity, String fee, String paymentTypeFrom) {
        PaymentPwdVerifyDialogFragment fragment = new PaymentPwdVerifyDialogFragment();
        Bundle args = new Bundle();
        args.putInt("quantity", quantity);
        args.putString("fee", fee);
        args.putString("payment_type_from", paymentTypeFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and the full-screen platform theme, so the dialog covers the screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme);
        Bundle bundle = getArguments();
        if (bundle != null) {
            authSessionId = bundle.getString("AUTH_RESULT_SESSION_ID");
            quantity = bundle.getInt("quantity");
            fee = bundle.getString("fee");
            paymentTypeFrom = bundle.getString("payment_type_from");
            isFromActivity = bundle.getBoolean("is_from_activity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_payment_pwd_verify, container, false);
        initView(view);
        return AppTools.detachFromParent(view);
    }

    private void initView(View view) {
        TextView textView = view.findViewById(R.id.tv_top_title);
        textView.setText(getString(R.string.verify_payment_pwd));
        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // When the dialog was opened for an activity, leaving it also closes that
                // activity.
                if (isFromActivity) {
                    getActivity().finish();
                }
            }
        });

        //校验支付密码
        passwordView = view.findViewById(R.id.pwd_view_verify);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onInputFinish(String psw) {
                // Verification is sent only for exactly six characters; an empty or shorter entry
                // is ignored.
                if (!TextUtils.isEmpty(psw) && psw.length() == 6) {
                    UPMember.getInstance().verifyPaymentPwd(authSessionId, psw, new MyGsonCallBack_N(getActivity(), psw));
                }
            }

            @Override
            public void onTextChanged(String s) {

            }
        });

        //是否需要扣费
        deductionTipView = view.findViewById(R.id.tv_verify_deduction_tip);
        // The fee must parse as a double, and it is shown rounded to two decimals, for example
        // "3.5" becomes "3.50". With no fee the tip keeps its layout visibility.
        if (!TextUtils.isEmpty(fee)) {
            deductionTipView.setVisibility(View.VISIBLE);
            deductionTipView.setText(String.format(getString(R.string.verify_deduction_tip), String.format("%.2f", Double.valueOf(fee))));
        }
    }

    private class MyGsonCallBack_N extends GsonCallBack<JsonElementBean> {

        /**
         * The entered password is kept so that a successful verification can return it to the
         * caller.
         */
        private String pwd;

        public MyGsonCallBack_N(Context context, String password) {
            super(context);
            pwd = password;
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
                Intent data = new Intent();
                data.putExtra("verify_pwd", pwd);
                data.putExtra("quantity", quantity);
                data.putExtra("payment_type_from", paymentTypeFrom);
                data.putExtra("verify_result", new Gson().fromJson(bean.result, String.class));
                // Activity mode sets the result and finishes the activity. Otherwise a target
                // fragment must have been set, and it receives the data with its request code.
                if (isFromActivity) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    dismiss();
                    getActivity().finish();
                } else {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    dismiss();
                }
            }
        }

        @Override
        public void onFailure(String msg) {
            // Clears the grid before the base class handles the message, so the user can type the
            // password again.
            passwordView.clearPassword();
            super.onFailure(msg);
        }
    }
}

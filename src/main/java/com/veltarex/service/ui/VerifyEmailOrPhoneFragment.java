/*
 * Identity verification step: it sends a code to the user's email or phone and then submits it.
 * Arguments choose the flow: account verification, the isAdminClose path, password recovery, or
 * setting a payment password. Get starts a 120-second countdown driven by the Handler and calls
 * the matching UPMember send method; MyGsonCallBack_G stores the returned codeSessionId and sets
 * isCodeSent. Next is enabled only when the code text is non-empty and a code has been sent. It
 * either returns values directly on the isAdminClose path or calls step 2, whose callback opens
 * PaymentPwdSetFragment or returns a result intent and finishes.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.ui.views.BaseViewItemTip;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;

/**
 * 使用邮箱 或 手机号 验证身份
 */
public class VerifyEmailOrPhoneFragment extends AbsBaseFragment {

    /**
     * Defaults to true only when there are no arguments. With arguments, a missing key reads as
     * false.
     */
    private boolean isForEmail = true;// 默认以Email方式验证
    private boolean isAdminClose = false;// 是否为管理员冻结

    /**
     * Drives the resend countdown: each message's what holds the seconds left. Also runs the
     * delayed Next re-check.
     */
    private Handler handler;

    private boolean isVerifyForPassword = false;// 是否用于密码找回

    /**
     * Read from the "address" argument. Passed to both password-recovery calls and echoed back as
     * PASSWORD_FIND_RESULT_ID.
     */
    private String passwordFindResultId;// 用于密码找回时传递的标识

    private String addressShow;// 要验证的手机号或邮箱，用于显示

    private String randImageSessionId;// 验证码图片的Id
    private String randImageCode;// 验证码图片内容

    private String codeSessionId;// 提交验证码时验证用的Id

    /**
     * Set only in MyGsonCallBack_G and never reset. Gates isInputValid.
     */
    private boolean isCodeSent = false;// 验证码是否已发送

    // 输入框的内容
    private String verifyCode;

    /**
     * 按钮
     */
    private TextView btNext;
    private TextView btGet;

    /**
     * 输入框
     */
    private EditText etVerify;

    /**
     * When true, a successful step 2 opens PaymentPwdSetFragment instead of returning to the
     * caller.
     */
    private boolean isSetVerifyPayPassword = false; // 是否设置或修改支付密码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置验证码发送倒计时
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what reaching 0 ends the countdown and re-enables the Get button.
                if (msg.what == 0) {
                    // 自动获取按钮可点击
                    if (btGet != null) {
                        btGet.setClickable(true);
                        btGet.setEnabled(true);
                        btGet.setText("重新获取");
                    }

                } else {
                    // 自动获取
                    if (btGet != null) {
                        // Example: pressing Get sends 120, which shows "120s后重新获取". The
                        // post-decrement schedules 119 one second later, down to 1, which
                        // schedules 0, about 120 seconds after the press. If btGet is null the
                        // chain stops.
                        btGet.setText(msg.what-- + "s后重新获取");

                        sendEmptyMessageDelayed(msg.what, 1000);
                    }
                }
            }
        };

        // 传递而来的参数
        Bundle args = getArguments();
        if (args != null) {
            // No default here, so a missing key means phone verification.
            isForEmail = args.getBoolean("IS_FOR_EMAIL");
            isAdminClose = args.getBoolean("IS_ADMIN_CLOSE", false);
            // 是否为用于密码找回而验证
            isVerifyForPassword = args.getBoolean("IS_VERIFY_FOR_PASSWORD",
                    false);
            isSetVerifyPayPassword = args.getBoolean("is_set_verify_pay_password", false);
            // 用于密码找回时传递的
            passwordFindResultId = args.getString("address");
            addressShow = args.getString("address_show");
            randImageSessionId = args.getString("randimagesessionid");
            randImageCode = args.getString("randimagecode");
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

        // 销毁发送码倒计时
        if (handler != null) {
            // Drops pending countdown ticks and the delayed updateNextButton so neither touches
            // views after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.service_fragment_verify_email_or_phone, container,
                false);

        initView(view);
        return AppTools.detachFromParent(view);
    }

    private void initView(View view) {
        // title
        {
            ((TextView) view.findViewById(R.id.tv_top_title)).setText("验证身份");

            // 验证邮箱或手机号
            TextView tvEmailOrPhone = (TextView) view
                    .findViewById(R.id.tv_email_or_phone);
            // Outside password recovery, the shown address comes from the stored login result, not
            // from the arguments.
            if (!isVerifyForPassword) {
                if (isForEmail) {
                    tvEmailOrPhone.setText("邮箱："
                            + ServiceUtil.getLoginResult(view.getContext()).email);
                } else {
                    tvEmailOrPhone.setText("手机号："
                            + ServiceUtil.getLoginResult(view.getContext()).phone);
                }
            } else {
                // 密码找回验证
                tvEmailOrPhone
                        .setText((isForEmail ? "邮箱：" : "手机号：") + addressShow);
            }

            // 邮箱验证提示
            ((BaseViewItemTip) view.findViewById(R.id.bvi_email_tip))
                    .setVisibility(isForEmail ? View.VISIBLE : View.GONE);

            // 返回
            view.findViewById(R.id.iv_top_back).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VerifyEmailOrPhoneFragment.this.getActivity().onBackPressed();
                        }
                    });
        }

        // 输入
        etVerify = (EditText) view.findViewById(R.id.et_verify);
        etVerify.addTextChangedListener(new TextWatcher() {
            // Captured in onTextChanged, which runs before afterTextChanged, so it is set by the
            // time it is read.
            CharSequence text;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                text = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isInputValid, called just below, overwrites verifyCode from the field again.
                verifyCode = text.toString();

                // 更新下一步按钮
                updateNextButton();
            }
        });

        // 获得
        btGet = (TextView) view.findViewById(R.id.bt_get);
        btGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求验证码
                btGet.setClickable(false);
                btGet.setEnabled(false);
                // 60 * 2 = 120 starts the countdown.
                handler.sendEmptyMessage(60 * 2);
                if (!isVerifyForPassword) {

                    // 用户验证身份，发送验证码
                    if (isAdminClose) {
                        // This path asks for the code with "phone" whatever isForEmail is.
                        UPMember.getInstance().userTextCodeSend("phone", new MyGsonCallBack_G(v.getContext()));
                    } else {
                        UPMember.getInstance().AuthByEmailOrPhoneStep1(
                                isForEmail, new MyGsonCallBack_G(v.getContext()));
                    }
                } else {
                    // 用于密码找回时发送验证码
                    UPMember.getInstance().PwdFindSetp2_Auth_EmailPhone_1(
                            passwordFindResultId, randImageSessionId,
                            randImageCode, isForEmail,
                            new MyGsonCallBack_G(v.getContext()));
                }
            }
        });

        // 下一步
        btNext = (TextView) view.findViewById(R.id.bt_next);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // 防止多次点击
                btNext.setClickable(false);
                btNext.setEnabled(false);
                // Re-enables after one second if input is still valid, without waiting for the
                // response, so a repeat tap is possible while a request is in flight.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateNextButton();
                    }
                }, 1000);
                if (!isVerifyForPassword) {
                    // 验证身份的提交按钮
                    if (isAdminClose) {
                        // Returns the session id and typed code to the caller without a step 2
                        // request here.
                        Intent intent = new Intent();
                        intent.putExtra("PASSWORD_FIND_RESULT_ID", passwordFindResultId);
                        intent.putExtra("randcodessionid", codeSessionId);
                        intent.putExtra("randcode", verifyCode);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        UPMember.getInstance().AuthByEmailOrPhoneStep2(
                                codeSessionId, verifyCode, isForEmail,
                                new MyGsonCallBack_N(v2.getContext()));
                    }
                } else {
                    // 用于密码找回时验证验证码
                    UPMember.getInstance().PwdFindSetp2_Auth_EmailPhone_2(
                            passwordFindResultId, codeSessionId, verifyCode,
                            isForEmail, new MyGsonCallBack_N(v2.getContext()));
                }
            }
        });

    }

    // 更新下一步按钮
    private void updateNextButton() {
        // Next's state follows isInputValid. It is re-evaluated only on text changes and one
        // second after a Next tap.
        boolean isValid = isInputValid();

        btNext.setClickable(isValid);
        btNext.setEnabled(isValid);
    }

    // 输入是否有效
    private boolean isInputValid() {
        // 获得验证码
        verifyCode = AppTools.getText(etVerify, "");

        if (verifyCode.equals("")) {
            return false;
        }

        // A code typed before the send response arrives leaves Next disabled until the text
        // changes again.
        if (!isCodeSent) {
            return false;
        }

        return true;
    }

    // 发送验证码的结果
    private class MyGsonCallBack_G extends GsonCallBack<JsonElementBean> {
        /**
         * Callback for all three send-code requests.
         */
        public MyGsonCallBack_G(Context context) {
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

            // Local variable that shadows the field. The field changes only when parsing yields
            // non-null.
            String codeSessionId = null;

            try {
                // 实体数据
                codeSessionId = new Gson().fromJson(bean.result, String.class);
            } catch (Exception e) {
            }

            if (codeSessionId != null) {
                AppTools.showToast(getContext(), "验证码已发送，请注意查收");
                VerifyEmailOrPhoneFragment.this.codeSessionId = codeSessionId;
                isCodeSent = true;
            }
        }
    }

    // 验证身份结果
    private class MyGsonCallBack_N extends GsonCallBack<JsonElementBean> {
        /**
         * Callback for both step 2 verification requests.
         */
        public MyGsonCallBack_N(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();

            showLoading(LoadingDialog.newInstance("正在验证"), getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean bean) {
            // Dismisses the dialog shown in onStart before any other handling.
            dismissLoading();

            // 判断Activity是否具备处理此结果的条件
            if (getActivity() == null) return;

            // 准备跳转至下一个Fragment传递参数
            Bundle bundle = new Bundle();

            // The bundle is used only on this branch. It carries the flag and the session id
            // parsed from the response.
            if (isSetVerifyPayPassword) {
                bundle.putBoolean("is_set_verify_pay_password", isSetVerifyPayPassword);
                // A parse exception here is not caught inside this method.
                bundle.putString("AUTH_RESULT_SESSION_ID", new Gson().fromJson(bean.result, String.class));

                //设置支付密码
                PaymentPwdSetFragment verifyFragment = new PaymentPwdSetFragment();
                verifyFragment.setArguments(bundle);

                // 跳转至下一Fragment
                ((FragmentShellActivity) getActivity()).showFragment(verifyFragment);
            } else {
                // The result carries the recovery id, the verification session id from the
                // response, and the code session id and code that were used.
                Intent intent = new Intent();
                intent.putExtra("PASSWORD_FIND_RESULT_ID", passwordFindResultId);
                intent.putExtra("AUTH_RESULT_SESSION_ID", new Gson().fromJson(
                        bean.result, String.class));
                intent.putExtra("randcodessionid", codeSessionId);
                intent.putExtra("randcode", verifyCode);

                // 进入下一步
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

}

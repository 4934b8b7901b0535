/*
 * Lists the ways a user can prove identity: by phone, email, security question or payment
 * password. Only the methods the stored login result shows as available are offered. The phone,
 * email and question rows hand off to the matching verification fragment in the shell activity,
 * passing the is_set_verify_pay_password flag along. The payment password row opens a dialog
 * targeted at this fragment with request code 1. Its result returns through onActivityResult,
 * which opens PaymentPwdSetFragment with the returned session id. When none of the four methods
 * exists, the list is hidden and a hint is shown instead.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.ui.views.BaseViewItemTip;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;

/**
 * Description:验证身份
 * 通过手机号码验证
 * 通过邮件验证
 * 通过安保问题验证
 * 通过支付密码验证
 */
public class VerifyIdentityFragment extends AbsBaseFragment {
    /**
     * Row titles in fixed order. Each index matches optionTips and the views array built in
     * setupViews.
     */
    private String[] verifyOptions = {
            "通过手机号验证",
            "通过邮箱验证",
            "通过安保问题验证",
            "通过支付密码验证"};

    private BaseViewItemTip[] optionTips = {
            null,
            null,
            null,
            null
    };
    /**
     * Number of rows inflated. It must not exceed the length of verifyOptions or optionTips.
     */
    private int optionCount =4;
    /**
     * True when the caller passed IS_FOR_EMAIL false. The email row is then still built but is not
     * added to the list.
     */
    private boolean hideEmailOption = false;
    private TextView tipView;
    /**
     * Read from the arguments and passed on to each verification path and to
     * PaymentPwdSetFragment.
     */
    private boolean isSetVerifyPayPassword = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the target request code set for the payment password dialog.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            // The session id comes back under "verify_result" and is passed on under
            // "AUTH_RESULT_SESSION_ID".
            String sessionId = data.getStringExtra("verify_result");
            if(getActivity() != null){
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_set_verify_pay_password", isSetVerifyPayPassword);
                bundle.putString("AUTH_RESULT_SESSION_ID", sessionId);
                PaymentPwdSetFragment paymentPwdSetFragment = new PaymentPwdSetFragment();
                paymentPwdSetFragment.setArguments(bundle);
                FragmentShellActivity baseShellActivity = (FragmentShellActivity) getActivity();
                baseShellActivity.showFragment(paymentPwdSetFragment);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // The flag defaults to true when it is missing, so the email option is shown unless a
            // caller sends false. With no arguments at all, both fields keep their false defaults.
            hideEmailOption = !bundle.getBoolean("IS_FOR_EMAIL", true);
            isSetVerifyPayPassword = bundle.getBoolean("is_set_verify_pay_password",false);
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
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_verify_again,
                container, false);

        setupViews(view);

        return AppTools.detachFromParent(view);
    }

    private void setupViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tv_top_title);
        titleView.setText("验证身份");
        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tipView = ((TextView) view.findViewById(R.id.tv_has_no__verify_info_tip));

        LoginResultBean loginResultBean = ServiceUtil.getLoginResult(view.getContext());
        // Without login data, no rows are built, the list keeps its layout content, and the
        // empty-state hint is not shown.
        if (loginResultBean == null) {
            return;
        }

        // All rows are inflated and titled up front. Only those whose method exists get a listener
        // and are added below.
        View[] views = new View[optionCount];
        for (int i = 0; i < optionCount; i++) {
            views[i] = LayoutInflater.from(view.getContext()).inflate(
                    R.layout.service_view_item_list_menu_with_tip,
                    null);
            ((TextView) views[i].findViewById(R.id.tv_title)).setText(verifyOptions[i]);
            views[i].findViewById(R.id.iv_icon).setVisibility(View.GONE);
            optionTips[i] = ((BaseViewItemTip) views[i].findViewById(R.id.bvi_tip));
        }


        LinearLayout llsSet = (LinearLayout) view.findViewById(R.id.ll_set);
        llsSet.removeAllViews();

        // A phone counts only when it is non-null and non-empty. The number itself appears in the
        // tip text.
        if (loginResultBean.phone != null && loginResultBean.phone.length() > 0) {
            optionTips[0].setText("如果您的手机号" + loginResultBean.phone + "能正常使用，请选择此方式");
            views[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_FOR_EMAIL", false);
                    bundle.putBoolean("is_set_verify_pay_password", isSetVerifyPayPassword);
                    bundle.putBoolean("IS_VERIFY_FOR_PASSWORD", false);
                    VerifyEmailOrPhoneFragment verifyEmailOrPhoneFragment = new VerifyEmailOrPhoneFragment();
                    verifyEmailOrPhoneFragment.setArguments(bundle);
                    FragmentShellActivity baseShellActivity = (FragmentShellActivity) getActivity();
                    baseShellActivity.showFragment(verifyEmailOrPhoneFragment);
                }
            });
            llsSet.addView(views[0]);
        }

        if (loginResultBean.email != null && loginResultBean.email.length() > 0) {
            optionTips[1].setText("如果您的邮箱" + loginResultBean.email + "能正常使用，请选择此方式");
            views[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_FOR_EMAIL", true);
                    bundle.putBoolean("is_set_verify_pay_password", isSetVerifyPayPassword);
                    bundle.putBoolean("IS_VERIFY_FOR_PASSWORD", false);
                    VerifyEmailOrPhoneFragment verifyEmailOrPhoneFragment = new VerifyEmailOrPhoneFragment();
                    verifyEmailOrPhoneFragment.setArguments(bundle);
                    FragmentShellActivity baseShellActivity = (FragmentShellActivity) getActivity();
                    baseShellActivity.showFragment(verifyEmailOrPhoneFragment);
                }
            });
            // When hideEmailOption is set, the email row is still configured but is not added to
            // the list.
            if(!hideEmailOption){
                llsSet.addView(views[1]);
            }
        }

        if (loginResultBean.havequestion) {
            optionTips[2].setText("如账户设置了安保问题，请选择此方式");
            views[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_VERIFY_FOR_PASSWORD", false);
                    bundle.putBoolean("is_set_verify_pay_password", isSetVerifyPayPassword);
                    VerifySecurityFragment verifySecurityFragment = new VerifySecurityFragment();
                    verifySecurityFragment.setArguments(bundle);
                    FragmentShellActivity baseShellActivity = (FragmentShellActivity) getActivity();
                    baseShellActivity.showFragment(verifySecurityFragment);
                }
            });
            llsSet.addView(views[2]);
        }

        if (loginResultBean.havepaypwd) {
            optionTips[3].setText("如账户设置了支付密码，请选择此方式");
            views[3].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        PaymentPwdVerifyDialogFragment paymentPwdVerifyDialogFragment =
                                PaymentPwdVerifyDialogFragment.newInstance(2,"","");
                        // The dialog reports back to this fragment through the target fragment
                        // link with request code 1, which onActivityResult handles.
                        paymentPwdVerifyDialogFragment.setTargetFragment(
                                VerifyIdentityFragment.this, 1);
                        paymentPwdVerifyDialogFragment.show(getFragmentManager().beginTransaction(),"dialog");
                    }

                }
            });
            llsSet.addView(views[3]);
        }

        // no verification method available: hide the list and show the hint
        if(TextUtils.isEmpty(loginResultBean.phone)
                && TextUtils.isEmpty(loginResultBean.email)
                && !loginResultBean.havequestion
                && !loginResultBean.havepaypwd) {
            // TextUtils.isEmpty treats null and empty text alike, matching the null and length
            // checks used for the rows above.
            llsSet.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        }

    }


}

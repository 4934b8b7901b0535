/*
 * Lets the user set an account password, either for the first time or as a reset after forgetting
 * it, with the mode chosen by the IS_FOR_PASSWORD_FIRST_SET argument. Each input field has a text
 * watcher that stores its text and calls refreshNextButton, which enables the next button only
 * when both fields are non-empty. A tap disables the button, schedules a re-check one second later
 * on the handler, and runs validateNewPassword. If that passes, it calls pwdfirstset or pwdreset.
 * Their callback shows a loading dialog, then either refreshes the login or finishes the activity.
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
import com.veltarex.service.ui.views.XEditText;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.AppTools;

/**
 * 设置密码(首次设置忘记密码)
 */
public class PasswordSetFragment extends AbsBaseFragment {

    private XEditText passwordInput;
    private XEditText passwordAgainInput;

    private EditText passwordEdit;
    private EditText passwordAgainEdit;

    private TextView nextButton;

    private String password;
    private String passwordAgain;

    private Handler handler;
    private boolean firstSet = false;
    /**
     * Reset session id from the arguments, sent with pwdreset only; first-time setting does not
     * use it.
     */
    private String sessionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        Bundle bundle = getArguments();
        if (bundle != null) {
            firstSet = bundle.getBoolean("IS_FOR_PASSWORD_FIRST_SET");
            sessionId = bundle.getString("user_resetpwd_sessionid");
        }
        // A missing bundle or a missing key both leave an empty string here, so pwdreset never
        // receives null.
        if (sessionId == null) sessionId = "";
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
            // Removes the pending one-second button refresh so it cannot run against views of a
            // destroyed fragment.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_password_set, container, false);
        initView(view);
        return AppTools.detachFromParent(view);
    }

    private void initView(View view) {
        //标题栏
        TextView textView = view.findViewById(R.id.tv_top_title);
        textView.setText(firstSet ? "设置密码" : "重设密码");
        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        passwordInput = view.findViewById(R.id.xet_password);
        passwordEdit = passwordInput.getEditText();
        passwordEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence s;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can copy it into the password field.
                this.s = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                password = this.s.toString();
                // refreshNextButton re-reads both fields through isInputValid, so the button state
                // always reflects the current text of both inputs.
                refreshNextButton();
            }
        });

        passwordAgainInput = view.findViewById(R.id.xet_password_again);
        passwordAgainEdit = passwordAgainInput.getEditText();
        passwordAgainEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence s;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.s = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordAgain = this.s.toString();
                refreshNextButton();
            }
        });

        nextButton = view.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                //先禁用按钮，1秒后按输入状态恢复
                nextButton.setClickable(false);
                nextButton.setEnabled(false);
                // The delayed refresh re-enables the button only if both fields are still
                // non-empty, so repeated taps within one second cannot submit twice.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshNextButton();
                    }
                }, 1000);

                // Requests are only sent when both passwords match and are 6 to 16 characters
                // long; otherwise a toast explains why and nothing is sent.
                if (validateNewPassword()) {
                    //首次设置密码
                    if (firstSet) {
                        UPMember.getInstance().pwdfirstset(password, new MyGsonCallBack_N(view.getContext()));
                    } else {
                        //忘记密码，重设密码
                        UPMember.getInstance().pwdreset(sessionId, password, new MyGsonCallBack_N(view.getContext()));
                    }
                }
            }
        });
    }

    private void refreshNextButton() {
        // Setting both clickable and enabled makes the button look disabled and also ignore taps.
        boolean enabled = isInputValid();
        nextButton.setClickable(enabled);
        nextButton.setEnabled(enabled);
    }

    /**
     * 检查输入是否合法
     */
    private boolean isInputValid() {
        // Also refreshes the password fields as a side effect; if the first field is empty it
        // returns early, so passwordAgain keeps its previous value.
        password = AppTools.getText(passwordEdit, "");
        if (password.equals(""))
            return false;
        passwordAgain = AppTools.getText(passwordAgainEdit, "");
        if (passwordAgain.equals(""))
            return false;
        return true;
    }

    /*验证新密码是否合理*/
    private boolean validateNewPassword() {
        // The mismatch check runs first: "abc123" against "abc124" shows the mismatch toast, while
        // a matching 5-character "abc12" reaches the length toast. A 16-character password passes
        // and a 17-character one fails.
        if (!password.equals(passwordAgain)) {
            AppTools.showToast(getActivity(), "两次输入的新密码不同");
            return false;
        }
        if (password.length() < 6 || password.length() > 16) {
            AppTools.showToast(getActivity(), "密码长度为6~16位");
            return false;
        }
        return true;
    }

    /**
     * Shared by both the first-set and the reset request; it opens the loading dialog when the
     * request starts and closes it on success.
     */
    private class MyGsonCallBack_N extends GsonCallBack<JsonElementBean> {

        public MyGsonCallBack_N(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在提交"), getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean bean) {
            dismissLoading();
            // The response can arrive after the fragment has left its activity, so nothing is done
            // without one.
            if (getActivity() != null) {
                // After a first-time set the login is refreshed through ServiceUtil; after a reset
                // the hosting activity simply closes.
                if (firstSet) {
                    ServiceUtil.refreshLoginForFragment(PasswordSetFragment.this);
                } else {
                    getActivity().finish();
                }
            }
        }
    }
}

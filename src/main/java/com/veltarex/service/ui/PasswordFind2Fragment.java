/*
 * Last step of password recovery: the user types a new password twice and it is sent with the
 * result id and session id taken from the fragment arguments. The next button is enabled only
 * while both fields are non-empty. A tap first checks that the passwords match and are 6 to 16
 * characters long, then sends the request. On success, PasswordFindResetFragment is shown through
 * the hosting FragmentShellActivity.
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

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.ui.views.XEditText;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;

import g.api.tools.AppTools;

/**
 * 找回密码2
 *
 */
public class PasswordFind2Fragment extends AbsBaseFragment {

    private XEditText passwordInput;
    private XEditText passwordAgainInput;
    private EditText passwordEdit;
    private EditText passwordAgainEdit;
    private TextView nextButton;

    /**
     * Ids handed over by the previous step through the arguments. onCreate turns a missing one
     * into an empty string.
     */
    private String resultId;
    private String sessionId;
    private String password;
    private String passwordAgain;
    private Handler handler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        if (getArguments() != null) {
            resultId = getArguments().getString("PASSWORD_FIND_RESULT_ID");
            sessionId = getArguments().getString("AUTH_RESULT_SESSION_ID");
        }
        // Empty-string defaults mean the request never gets a null id, even when the arguments are
        // missing.
        if (resultId == null) {
            resultId = "";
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
            // Pending delayed re-checks are removed so none runs after destroy.
            handler = null;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_password_find_2, container, false);
        initViews(view);
        return AppTools.detachFromParent(view);
    }

    private void initViews(View root) {
        ((TextView) root.findViewById(R.id.tv_top_title)).setText("找回密码");
        root.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        passwordInput = (XEditText) root.findViewById(R.id.xet_password);
        passwordEdit = passwordInput.getEditText();
        passwordEdit.addTextChangedListener(new TextWatcher() {
            // Keeps the latest text for afterTextChanged, which turns it into password and
            // re-checks the button.
            private CharSequence currentText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.currentText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                password = currentText.toString();
                refreshNextButton();
            }
        });

        passwordAgainInput = (XEditText) root.findViewById(R.id.xet_password_again);
        passwordAgainEdit = passwordAgainInput.getEditText();
        passwordAgainEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence currentText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.currentText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordAgain = currentText.toString();
                refreshNextButton();
            }
        });

        nextButton = (TextView) root.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks repeated taps. The delayed re-check runs even when the check below fails,
                // so the user can correct the input and try again after one second.
                nextButton.setClickable(false);
                nextButton.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshNextButton();
                    }
                }, 1000);
                // The request is sent only when the check passes; a failed check shows a toast and
                // sends nothing.
                if (checkPasswordsMatch()) {
                    UPMember.getInstance().PwdFindSetp3(resultId, sessionId, password,
                            new MyGsonCallBack_N(view.getContext()));
                }
            }
        });
    }

    private void refreshNextButton() {
        boolean enable = checkInput();
        nextButton.setClickable(enable);
        nextButton.setEnabled(enable);
    }

    /**
     * Only checks that both fields are non-empty; matching and length are checked on tap in
     * checkPasswordsMatch.
     */
    private boolean checkInput() {
        password = AppTools.getText(passwordEdit, "");
        if (password.equals("")) {
            return false;
        }
        passwordAgain = AppTools.getText(passwordAgainEdit, "");
        return !passwordAgain.equals("");
    }

    private boolean checkPasswordsMatch() {
        // The match check runs first. "abc123" against "abc124" gives the mismatch toast, and
        // "abc12" typed twice gives the length toast.
        if (!password.equals(passwordAgain)) {
            AppTools.showToast(getActivity(), "两次输入的密码不同");
            return false;
        } else if (password.length() < 6 || password.length() > 16) {
            AppTools.showToast(getActivity(), "密码长度为6~16位");
            return false;
        } else {
            return true;
        }
    }

    private class MyGsonCallBack_N extends GsonCallBack<JsonElementBean> {
        public MyGsonCallBack_N(Context context) {
            super(context);
        }


        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance(), PasswordFind2Fragment.this.getFragmentManager());
        }


        @Override
        public void onDoSuccess(JsonElementBean bean) {
            dismissLoading();
            // Moves on only while this fragment is still attached to its activity.
            if (PasswordFind2Fragment.this.getActivity() != null) {
                Bundle bundle = new Bundle();
                // The reset screen gets an empty argument bundle.
                PasswordFindResetFragment fragment = new PasswordFindResetFragment();
                fragment.setArguments(bundle);
                ((FragmentShellActivity) PasswordFind2Fragment.this.getActivity()).showFragment(fragment, false);
            }
        }

    }
}

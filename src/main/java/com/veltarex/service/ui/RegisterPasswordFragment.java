/*
 * Second registration step: collects a password and its confirmation. The Next button stays
 * enabled only while both fields are non-empty. On Next, the code checks that the two entries
 * match and are 6 to 16 characters long. When they pass, this fragment's own arguments, plus the
 * password under "pwd", go to a RegisterOkFragment shown in the same FragmentShellActivity. Both
 * text watchers call updateNextButton, and a Handler calls it again one second after each Next
 * tap.
 */
package com.veltarex.service.ui;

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
import com.veltarex.service.ui.views.XEditText;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;

/**
 * 注册流程2
 * 密码和确认密码
 */

public class RegisterPasswordFragment extends AbsBaseFragment {

    private XEditText passwordInput;
    private XEditText passwordAgainInput;

    private EditText passwordEdit;
    private EditText passwordAgainEdit;
    private TextView nextButton;

    /**
     * The latest field contents. They are written both by the text watchers and by isInputFilled,
     * and isPasswordValid compares them.
     */
    private String password;
    private String passwordAgain;

    /**
     * Created in onCreate and released in onDestroy. It carries the delayed re-enable of the Next
     * button.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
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
            // Drops a pending re-enable so it cannot run against the views after the fragment is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_register_2, container, false);

        setupViews(view);

        return AppTools.detachFromParent(view);
    }

    private void setupViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tv_top_title);
        titleView.setText("注册");

        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        passwordInput = ((XEditText) view.findViewById(R.id.xet_password));
        passwordEdit = passwordInput.getEditText();
        passwordEdit.addTextChangedListener(new TextWatcher() {
            // Holds the text passed to onTextChanged so that afterTextChanged can copy it into
            // password.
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
                password = text.toString();
                updateNextButton();
            }
        });

        passwordAgainInput = ((XEditText) view.findViewById(R.id.xet_password_again));
        passwordAgainEdit = passwordAgainInput.getEditText();
        passwordAgainEdit.addTextChangedListener(new TextWatcher() {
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
                passwordAgain = text.toString();
                updateNextButton();
            }
        });

        nextButton = ((TextView) view.findViewById(R.id.bt_next));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to block repeated taps. The runnable one second later turns it
                // back on only if both fields are still non-empty.
                nextButton.setClickable(false);
                nextButton.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateNextButton();
                    }
                },1000);
                if (isPasswordValid()) {
                    RegisterOkFragment registerOkFragment = new RegisterOkFragment();
                    // The previous step's arguments are reused and extended, so the next fragment
                    // receives everything they held plus the password.
                    Bundle args = RegisterPasswordFragment.this.getArguments();
                    args.putString("pwd",password);
                    registerOkFragment.setArguments(args);
                    FragmentShellActivity baseShellActivity = (FragmentShellActivity) getActivity();
                    baseShellActivity.showFragment(registerOkFragment);
                }
            }
        });
    }

    private void updateNextButton() {
        boolean pwdFilled = isInputFilled();
        nextButton.setClickable(pwdFilled);
        nextButton.setEnabled(pwdFilled);
    }

    /**
     * Returns false as soon as password is empty, and in that case passwordAgain is not refreshed
     * from its field.
     */
    private boolean isInputFilled() {
        password = AppTools.getText(passwordEdit, "");
        if (password.equals("")) {
            return false;
        }
        passwordAgain = AppTools.getText(passwordAgainEdit, "");
        if (passwordAgain.equals("")) {
            return false;
        }

        return true;
    }

    private boolean isPasswordValid() {
        // The mismatch check comes before the length check. For example, "abc123" and "abc124"
        // report a mismatch even though both are 6 characters long.
        if (!password.equals(passwordAgain)) {
            AppTools.showToast(getActivity(), "两次输入的密码不同");
            return false;
        }
        // The bounds are inclusive: 6 and 16 characters pass, while 5 or 17 fail with the length
        // message.
        if (password.length() < 6 || password.length() > 16) {
            AppTools.showToast(getActivity(), "密码长度为6~16位");
            return false;
        }

        return true;
    }


}

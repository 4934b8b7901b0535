/*
 * Lets a logged-in user change the password by entering the old password and the new one twice.
 * Text watchers on all three fields store the current text and call refreshNextButton, which
 * enables the next button only when every field is non-empty. A tap disables the button for one
 * second, checks that the two new entries match and are 6 to 16 characters, and then sends
 * pwdupdate with the old and new password. The callback shows a loading dialog and closes the
 * activity on success.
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

import g.api.tools.AppTools;

/*修改密码*/
public class PasswordUpdateFragment extends AbsBaseFragment {
    private XEditText oldPasswordInput;
    private XEditText passwordInput;
    private XEditText passwordAgainInput;

    private EditText oldPasswordEdit;
    private EditText passwordEdit;
    private EditText passwordAgainEdit;

    private TextView nextButton;

    private String oldPassword;
    private String newPassword;
    private String newPasswordAgain;

    /**
     * Created in onCreate and cleared in onDestroy; it only carries the one-second delayed button
     * refresh.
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
            handler.removeCallbacksAndMessages(null);
            // Drops the pending refresh so it cannot touch views after destruction.
            handler = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_password_update, container, false);
        initView(view);
        return AppTools.detachFromParent(view);
    }

    private void initView(View view) {
        //标题栏
        TextView textView = view.findViewById(R.id.tv_top_title);
        textView.setText("修改密码");
        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        oldPasswordInput = view.findViewById(R.id.xet_password_old);
        oldPasswordEdit = oldPasswordInput.getEditText();
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence s;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the text for afterTextChanged, which copies it into oldPassword.
                this.s = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                oldPassword = this.s.toString();
                // Each watcher triggers a full re-check of all three fields, not only its own.
                refreshNextButton();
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
                this.s = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                newPassword = this.s.toString();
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
                newPasswordAgain = this.s.toString();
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
                // When this runs, the button comes back only if all three fields are still filled,
                // which blocks double submits within one second.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshNextButton();
                    }
                }, 1000);

                //修改密码
                if (validateNewPassword()) {
                    // Only the new password is length-checked; the old password is sent as typed,
                    // and the confirmation entry is not sent.
                    UPMember.getInstance().pwdupdate(oldPassword, newPassword, new MyGsonCallBack_N(view.getContext()));
                }
            }
        });
    }

    private void refreshNextButton() {
        boolean enabled = isInputValid();
        // Both flags are set, so the button is drawn as disabled and also ignores taps.
        nextButton.setClickable(enabled);
        nextButton.setEnabled(enabled);
    }

    /**
     * 检查输入是否合法
     */
    private boolean isInputValid() {
        // Checks the fields in order old, new, confirm and stops at the first empty one, so later
        // fields may keep earlier values.
        oldPassword = AppTools.getText(oldPasswordEdit, "");
        if (oldPassword.equals(""))
            return false;
        newPassword = AppTools.getText(passwordEdit, "");
        if (newPassword.equals(""))
            return false;
        newPasswordAgain = AppTools.getText(passwordAgainEdit, "");
        if (newPasswordAgain.equals(""))
            return false;
        return true;
    }

    /*验证新密码是否合理*/
    private boolean validateNewPassword() {
        // Mismatch is reported before length: "secret1" against "secret2" gives the mismatch
        // toast. A matching "12345" gives the length toast, and 6 to 16 characters pass.
        if (!newPassword.equals(newPasswordAgain)) {
            AppTools.showToast(getActivity(), "两次输入的新密码不同");
            return false;
        }
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            AppTools.showToast(getActivity(), "密码长度为6~16位");
            return false;
        }
        return true;
    }

    /**
     * Callback for pwdupdate that opens the loading dialog at the start of the request and closes
     * it when the request succeeds.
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
            // Skipped when the fragment is no longer attached by the time the response arrives.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}

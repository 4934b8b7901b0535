/*
 * First step of password recovery: the user enters an account name and the text of an image
 * captcha. A captcha is fetched when the view is built and again on each tap of the image; its
 * session id is kept for the next submit. The next button is enabled only while both fields are
 * non-empty. Submitting sends the account, captcha session and code. On a non-empty result, the
 * method-choice screen opens for result 1111. When that screen returns both a session id and a
 * result id, PasswordFind2Fragment is shown.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.PasswordFindBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.dr._random.ImageCodeBean;
import com.veltarex.service.dr._random.UPRandom;
import com.veltarex.service.ui.views.XEditText;
import com.veltarex.service.util.GsonCallBack;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;

import g.api.tools.AppTools;

import java.util.ArrayList;

/**
 * 找回密码0
 *
 */
public class PasswordFind0Fragment extends AbsBaseFragment {

    private TextView nextButton;
    private XEditText usernameInput;
    private EditText usernameEdit;
    private ImageView codeImage;
    private EditText codeEdit;

    /**
     * username and code are written both by the text watchers and by checkInput. The submit click
     * reads them.
     */
    private String username;
    /**
     * Set by each captcha response. It is sent with the submit and passed on to the method-choice
     * screen.
     */
    private String randImageSessionId;
    private String code;
    /**
     * Runs the one-second delayed re-checks posted by the click handlers.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before initViews runs, because the click listeners post to it.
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
            // Drops any pending delayed re-check so it cannot run after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_password_find_0, container, false);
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

        usernameInput = (XEditText) root.findViewById(R.id.xet_username);
        usernameEdit = usernameInput.getEditText();
        usernameEdit.addTextChangedListener(new TextWatcher() {
            // onTextChanged keeps the latest text and afterTextChanged turns it into username.
            // refreshNextButton then re-reads the field through checkInput anyway.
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
                username = currentText.toString();
                refreshNextButton();
            }
        });

        nextButton = (TextView) root.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the button at once so repeated taps cannot send several requests. The
                // delayed re-check turns it back on after 1000 ms if both fields are still filled,
                // whether or not the response has arrived.
                nextButton.setClickable(false);
                nextButton.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshNextButton();
                    }
                }, 1000);

                // The callback keeps the username and code from this tap for the bundle it builds
                // on success.
                UPMember.getInstance().PwdFindSetp1(username, randImageSessionId, code,
                        new MyGsonCallBack(view.getContext(), username, code));
            }
        });

        codeEdit = (EditText) root.findViewById(R.id.et_code);
        codeEdit.addTextChangedListener(new TextWatcher() {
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
                code = currentText.toString();
                refreshNextButton();
            }
        });

        codeImage = (ImageView) root.findViewById(R.id.iv_code);
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After one second, re-checks the next button and makes the image clickable again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshNextButton();
                        codeImage.setClickable(true);
                    }
                }, 1000);
                UPRandom.getInstance().imagecode_create(
                        new MyGsonCallBack_C(view.getContext()));
            }
        });

        // Fetches the first captcha as soon as the views exist, so a session id is available
        // before the first submit.
        UPRandom.getInstance().imagecode_create(new MyGsonCallBack_C(getActivity()));
    }

    private void refreshNextButton() {
        boolean enable = checkInput();
        nextButton.setClickable(enable);
        nextButton.setEnabled(enable);
    }

    private boolean checkInput() {
        // Returns early when the account field is empty, so the code field is not re-read in that
        // case. An empty account with code "1234" gives false, and code keeps its last value.
        username = AppTools.getText(usernameEdit, "");
        if (username.equals("")) {
            return false;
        }
        code = AppTools.getText(codeEdit, "");
        return !code.equals("");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent rData) {
        super.onActivityResult(requestCode, resultCode, rData);
        // Results that are not RESULT_OK, such as a cancel, are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1111:
                if (rData != null) {
                    String sessionId = rData.getStringExtra("AUTH_RESULT_SESSION_ID");
                    String resultId = rData.getStringExtra("PASSWORD_FIND_RESULT_ID");

                    // Continues to the new-password step only when both ids came back; otherwise
                    // this screen stays.
                    if (sessionId != null && resultId != null) {
                        Bundle b = new Bundle();
                        b.putString("PASSWORD_FIND_RESULT_ID", resultId);
                        b.putString("AUTH_RESULT_SESSION_ID", sessionId);
                        PasswordFind2Fragment fragment = new PasswordFind2Fragment();
                        fragment.setArguments(b);
                        ((FragmentShellActivity) getActivity()).showFragment(fragment);
                    }
                }
                break;
        }
    }

    /**
     * Handles the submit response and carries the account and code from the click into the next
     * screen's arguments.
     */
    private class MyGsonCallBack extends GsonCallBack<PasswordFindBean> {
        private String inputStr;
        private String inputCodeStr;

        public MyGsonCallBack(Context context, String inputStr, String inputCodeStr) {
            super(context);
            this.inputStr = inputStr;
            this.inputCodeStr = inputCodeStr;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading dialog opened here is closed in onDoSuccess.
            showLoading(LoadingDialog.newInstance("正在验证"),
                    PasswordFind0Fragment.this.getFragmentManager());
        }

        @Override
        public void onDoSuccess(PasswordFindBean bean) {
            dismissLoading();
            // Moves on only while attached and when the response has at least one entry in result.
            // Any other case shows bean.reason as a toast.
            if (PasswordFind0Fragment.this.getActivity() != null && bean.result != null && bean.result.size() != 0) {
                Bundle bunele = new Bundle();
                bunele.putString("address", inputStr);
                bunele.putString("randimagesessionid", randImageSessionId);
                bunele.putString("randimagecode", inputCodeStr);
                // Copies result into an ArrayList, which is Serializable, so it can go into the
                // bundle.
                bunele.putSerializable("PASSWORD_FIND_RESULT_DATA", new ArrayList<>(bean.result));
                Intent it = FragmentShellActivity.createIntent(getContext(), PasswordFindMethodFragment.class, bunele);
                if (it != null) {
                    // Request code 1111 is what onActivityResult matches when this screen returns.
                    PasswordFind0Fragment.this.startActivityForResult(it, 1111);
                }
            } else {
                AppTools.showToast(getContext(), bean.reason);
            }
        }

    }

    /**
     * Handles a captcha response: shows the image, uses the response's description as the input
     * hint, and keeps the session id.
     */
    private class MyGsonCallBack_C extends GsonCallBack<ImageCodeBean> {

        public MyGsonCallBack_C(Context context) {
            super(context);
        }


        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance(), PasswordFind0Fragment.this.getFragmentManager());
        }


        @Override
        public void onDoSuccess(ImageCodeBean bean) {
            dismissLoading();

            ImageLoader.getInstance().displayImage(bean.result.randimage, codeImage);
            codeEdit.setHint(bean.result.description);
            // Replaces any earlier session id, so the next submit is checked against the captcha
            // now shown.
            randImageSessionId = bean.result.randimagesessionid;
        }

    }


}

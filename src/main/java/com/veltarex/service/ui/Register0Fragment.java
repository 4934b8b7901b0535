/*
 * First registration step: the user enters a phone number and keeps the agreement row ticked, and
 * the next button is enabled only while both hold. Tapping next asks UPMember whether the number
 * may be used. The reply is parsed as a boolean and, if true, Register1Fragment is shown with the
 * number plus the third-party login flag and bean that came in through this fragment's arguments.
 * A Handler re-enables the next button a second after each tap and is cleared in onDestroy, so no
 * pending refresh runs on a destroyed fragment.
 */
package com.veltarex.service.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._html5.H5Path;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.ui.views.XEditText;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.ssdk.tpl.ThirdPartyLoginBean;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;

public class Register0Fragment extends AbsBaseFragment {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them the flag stays false and the bean stays null, and
        // both are still forwarded to the next step.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isForThirdPartLogin = bundle.getBoolean("IS_FOR_THIRD_PART_LOGIN");
            if (bundle.containsKey("tplinfo")) {
                thirdPartyLoginBean = (ThirdPartyLoginBean) bundle.getSerializable("tplinfo");
            }
        }
        // Created in onCreate rather than with the view, so it outlives view recreation; onDestroy
        // empties it and sets it to null.
        handler = new Handler();

    }

    private boolean isForThirdPartLogin = false;
    private ThirdPartyLoginBean thirdPartyLoginBean;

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

    private Handler handler;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback and message, including the one-second
            // button refresh.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.service_fragment_register_0, container, false);
        initViews(v);

        return AppTools.detachFromParent(v);
    }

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

        usernameInput = (XEditText) v.findViewById(R.id.xet_username);
        usernameEdit = usernameInput.getEditText();
        // Each edit refreshes the next button. onTextChanged keeps the latest text, and
        // afterTextChanged copies it into phone before checkInput rereads it from the field.
        usernameEdit.addTextChangedListener(new TextWatcher() {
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
                phone = text.toString();
                updateNextButton();
            }
        });

        TextView sripts = (TextView) v.findViewById(R.id.tv_read);
        sripts.setTextColor(AppTools.createColorStateList(0xff3598dc, Color.BLACK, Color.BLACK, 0xff3598dc));
        sripts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView read = (TextView) v;
                // Opens the user agreement page, passing the link's own text along with the
                // agreement path.
                AppUiHelper.openWebPage(v.getContext(), read.getText().toString(), H5Path.getUserAgreementPath());
            }
        });
        agreeLayout = (LinearLayout) v.findViewById(R.id.ll_cb);
        // Tapping toggles the row's selected state, which stands for the agreement being ticked,
        // and then rechecks the next button.
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
                updateNextButton();
            }
        });
        // Starts ticked, so an entered number alone is enough to enable next.
        agreeLayout.setSelected(true);

        nextButton = (TextView) v.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the button at once to block repeat taps. The refresh posted for one
                // second later restores it from checkInput, so it comes back only if the input is
                // still valid.
                nextButton.setClickable(false);
                nextButton.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateNextButton();
                    }
                }, 1000L);

                // When IsIdAllowUsed returns false, a toast reports a bad number format. When it
                // returns true, the reply goes to MyGsonCallBack, which holds the number as it was
                // at tap time.
                if (!UPMember.getInstance().IsIdAllowUsed(phone, new MyGsonCallBack(view.getContext(), phone))) {
                    AppTools.showToast(view.getContext(), "手机号格式不正确");
                }
            }
        });
    }

    private XEditText usernameInput;

    private void updateNextButton() {
        boolean ok = checkInput();
        nextButton.setClickable(ok);
        nextButton.setEnabled(ok);
    }

    private String phone;
    private TextView nextButton;
    private EditText usernameEdit;

    /**
     * Rereads the field instead of trusting the watcher, so phone always matches the current text.
     * Empty text or an unticked row gives false.
     */
    private boolean checkInput() {
        phone = AppTools.getText(usernameEdit, "");
        if (phone.equals("")) {
            return false;
        }

        if (!agreeLayout.isSelected()) {
            return false;
        }
        return true;
    }

    private LinearLayout agreeLayout;

    /**
     * Keeps the number that was checked, so the next step receives that value even if the field
     * changed while the request was out.
     */
    private class MyGsonCallBack extends GsonCallBack<JsonElementBean> {
        private String inputStr;

        public MyGsonCallBack(Context context, String input) {
            super(context);
            this.inputStr = input;
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在验证"), Register0Fragment.this.getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean result) {
            dismissLoading();
            boolean ok = false;
            try {
                ok = new Gson().fromJson(result.result, Boolean.class);
            } catch (Exception ex) {
                // a missing or non-boolean result counts as not allowed
            }
            // The flow moves on only for a true result while the fragment is attached. A false,
            // null or unparsable result shows the server's reason instead.
            if (ok && Register0Fragment.this.getActivity() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("address", inputStr);
                bundle.putBoolean("IS_FOR_THIRD_PART_LOGIN", isForThirdPartLogin);
                bundle.putSerializable("tplinfo", thirdPartyLoginBean);

                Register1Fragment fragment = new Register1Fragment();
                fragment.setArguments(bundle);
                ((FragmentShellActivity) Register0Fragment.this.getActivity()).showFragment(fragment, false);
            } else {
                AppTools.showToast(getContext(), result.reason);
            }
        }
    }

}

/*
 * Lets the user edit their nickname, starting from the value in the stored login result. A
 * TextWatcher keeps the nickname field in step with the edit box and cuts input to 10 characters.
 * The confirm button checks for at least 2 characters and for valid characters, then sends
 * "unickname" through UPMember.update. On success the new nickname is written into the stored
 * login result and the activity finishes with RESULT_OK, which PersonalSetFragment handles as code
 * 1132 to refresh its nickname row.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.ui.views.XEditText;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;

import java.util.HashMap;
import java.util.Map;

public class PersonalSetNickNameFragment extends AbsBaseFragment {

    private XEditText updateView;

    private EditText editText;

    /**
     * Current text of the edit box, kept up to date by the TextWatcher; validateNickname checks
     * this value and it is the value that gets sent.
     */
    private String nickname = "";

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
        final View rootView = inflater.inflate(R.layout.service_fragment_personal_set_nickname, container, false);
        initView(rootView);
        return AppTools.detachFromParent(rootView);
    }

    private void initView(View rootView) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
        tvTitle.setText("修改昵称");
        rootView.findViewById(R.id.iv_top_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView tvNext = (TextView) rootView.findViewById(R.id.tv_top_next);
        tvNext.setText("确定");
        tvNext.setTextColor(AppTools.createColorStateList(0xFF3598DC, 0xFF000000, 0xFF000000, 0xFF3598DC));
        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateNickname()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("unickname", nickname);
                    // The value is copied into the callback here, so later typing does not change
                    // what is saved on success.
                    UPMember.getInstance().update(params, new MyGsonCallBack(v.getContext(), nickname));
                }
            }
        });
        updateView = (XEditText) rootView.findViewById(R.id.xet_update);
        editText = updateView.getEditText();
        LoginResultBean loginResult = ServiceUtil.getLoginResult(rootView.getContext());
        nickname = loginResult.unickname;
        editText.setText(nickname);
        // The cursor moves to the end only for a non-empty name shorter than 10 characters;
        // otherwise it stays where setText left it.
        if (!TextUtils.isEmpty(nickname) && nickname.length() < 10) {
            editText.setSelection(nickname.length());
        }
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence s;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.s = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nickname = this.s.toString();
                // nickname ends as the box text read through AppTools.getText, with "" as the
                // fallback.
                nickname = AppTools.getText(editText, "");
                // Example: pasting "abcdefghijkl" (12 characters) keeps "abcdefghij". The setText
                // call fires this watcher again, which now sees 10 characters and stops, and the
                // cursor is then moved to the end.
                if (nickname.length() > 10) {
                    nickname = nickname.substring(0, 10);
                    editText.setText(nickname);
                    editText.setSelection(nickname.length());
                }
            }

        });
    }

    private boolean validateNickname() {
        // Only the lower bound of 2 is checked here; the upper bound of 10 is enforced while
        // typing, so the toast "2~10字符" covers both limits.
        if (nickname.length() < 2) {
            AppTools.showToast(getActivity(), "必须是2~10字符");
            return false;
        }
        // AppTools.isValidText decides which characters count as special.
        if (!AppTools.isValidText(nickname)) {
            AppTools.showToast(getActivity(), "不能包含特殊字符");
            return false;
        }
        return true;
    }

    private class MyGsonCallBack extends GsonCallBack<JsonElementBean> {

        private String inputStr;

        public MyGsonCallBack(Context context, String inputStr) {
            super(context);
            this.inputStr = inputStr;
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在提交"), PersonalSetNickNameFragment.this.getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean t) {
            dismissLoading();
            // The response can arrive after the screen has gone; with no activity, nothing is
            // saved and nothing finishes.
            if(PersonalSetNickNameFragment.this.getActivity() != null) {
                LoginResultBean loginResult = ServiceUtil.getLoginResult(getContext());
                loginResult.unickname = inputStr;
                ServiceUtil.saveLoginResult(getContext(), loginResult);
                PersonalSetNickNameFragment.this.getActivity().setResult(Activity.RESULT_OK);
                PersonalSetNickNameFragment.this.getActivity().finish();
            }
        }

    }

}

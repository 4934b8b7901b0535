/*
 * Edits the personal signature kept in the login result's ext.sigin. initView fills a
 * MyDetailEditView, capped at 50 characters, with the stored signature. The confirm button reads
 * the box through validateSign, rejects empty input and sends "sign" through UPMember.update. On
 * success the text is saved into ext.sigin, creating ext when it is missing, and the activity
 * finishes with RESULT_OK.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.ui.views.MyDetailEditView;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;

import java.util.HashMap;
import java.util.Map;

public class PersonalSetSignFragment extends AbsBaseFragment {

    private MyDetailEditView detailView;
    
    /**
     * Null until a stored signature is loaded or validateSign runs; validateSign sets it on every
     * confirm tap before anything is sent.
     */
    private String signText;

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
        final View rootView = inflater.inflate(R.layout.service_fragment_personal_set_sign, container, false);
        initView(rootView);
        return AppTools.detachFromParent(rootView);
    }

    private void initView(View rootView) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
        tvTitle.setText("设置个性签名");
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
                if (validateSign()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("sign", signText);
                    UPMember.getInstance().update(params, new MyGsonCallBack(v.getContext(), signText));
                }
            }
        });
        detailView = (MyDetailEditView) rootView.findViewById(R.id.mde_detail);
        // Input is capped at 50 characters by the view itself, so validateSign checks only that
        // the text is not empty.
        detailView.setMaxLength(50);
        detailView.getEditText().setHint("请输入个性签名");
        // COMPLEX_UNIT_PX is used because getDimension already returns the f_large size in pixels.
        detailView.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.f_large));
        LoginResultBean loginResult = ServiceUtil.getLoginResult(rootView.getContext());
        // Either ext or sigin may be missing; then the box stays empty and shows the hint.
        if (loginResult.ext != null) {
            if (loginResult.ext.sigin != null) {
                signText = loginResult.ext.sigin;
                detailView.getEditText().setText(signText);
                // Puts the cursor after the loaded signature so typing continues at its end.
                detailView.getEditText().setSelection(detailView.getEditText().getText().toString().length());
            }
        }
    }
    
    private boolean validateSign() {
        // Read again from the box at confirm time, with "" when there is no text, so any text of
        // one or more characters passes.
        signText = AppTools.getText(detailView.getEditText(), "");
        if (signText.length() < 1) {
            AppTools.showToast(getActivity(), "请输入个性签名");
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
            showLoading(LoadingDialog.newInstance("正在提交"), PersonalSetSignFragment.this.getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean t) {
            dismissLoading();
            // Guards against a response that arrives after the screen has gone, when there is no
            // activity to save through or finish.
            if(PersonalSetSignFragment.this.getActivity() != null) {
                LoginResultBean loginResult = ServiceUtil.getLoginResult(getContext());
                // The stored login result may lack an ext object; one is created so the signature
                // has a place to be stored.
                if (loginResult.ext == null) {
                    loginResult.ext = new LoginResultBean.LoginResultExtBean();
                }
                loginResult.ext.sigin = inputStr;
                ServiceUtil.saveLoginResult(getContext(), loginResult);
                PersonalSetSignFragment.this.getActivity().setResult(Activity.RESULT_OK);
                PersonalSetSignFragment.this.getActivity().finish();
            }
        }

    }

}

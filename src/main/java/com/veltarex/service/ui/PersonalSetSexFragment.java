/*
 * Lets the user pick one of three sex options, women, men or undisclosed, held as indexes 0, 1 and
 * 2. The same indexes are sent to the server and stored. initView derives the starting index from
 * the stored login result, and onClick updates it and calls updateCheckState to mark the chosen
 * icon as selected. The confirm button sends "sex" through UPMember.update; on success the index
 * string is saved into the login result and the activity finishes with RESULT_OK so the calling
 * screen refreshes.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;

import java.util.HashMap;
import java.util.Map;

public class PersonalSetSexFragment extends AbsBaseFragment implements OnClickListener {

    /**
     * Selected index: 0 for women, 1 for men, 2 for undisclosed. It stays 2 until initView reads
     * the stored value.
     */
    private int sex = 2;

    /**
     * Indexed by the sex value, so checkIcons[sex] is the icon for the current choice; initView
     * fills the array.
     */
    private ImageView[] checkIcons = new ImageView[] {null, null, null};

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
        final View rootView = inflater.inflate(R.layout.service_fragment_personal_set_sex, container, false);
        initView(rootView);
        return AppTools.detachFromParent(rootView);
    }

    private void initView(View rootView) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
        tvTitle.setText("修改性别");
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
                Map<String, String> params = new HashMap<>();
                // Sent as a string, for example 1 becomes "1", the same form the stored login
                // result uses.
                params.put("sex", sex + "");
                // The index is copied into the callback at click time, so a tap on another option
                // after submitting does not change what is saved.
                UPMember.getInstance().update(params, new MyGsonCallBack(v.getContext(), sex));
            }
        });
        LoginResultBean loginResult = ServiceUtil.getLoginResult(rootView.getContext());
        // A stored "0" or "1" maps to 0 or 1, while null or any other string falls back to 2.
        if (loginResult.sex != null) {
            if (loginResult.sex.equals("0")) {
                sex = 0;
            } else if (loginResult.sex.equals("1")) {
                sex = 1;
            } else {
                sex = 2;
            }
        } else {
            sex = 2;
        }
        checkIcons[0] = (ImageView) rootView.findViewById(R.id.iv_check_women);
        checkIcons[1] = (ImageView) rootView.findViewById(R.id.iv_check_men);
        checkIcons[2] = (ImageView) rootView.findViewById(R.id.iv_check_secret);
        checkIcons[0].setOnClickListener(this);
        checkIcons[1].setOnClickListener(this);
        checkIcons[2].setOnClickListener(this);
        updateCheckState(sex);
    }

    private void updateCheckState(int index) {
        // Exactly one icon ends up selected, because every path in this class keeps index within 0
        // to 2.
        for (int i = 0; i < 3; i++) {
            if (i == index) {
                checkIcons[i].setSelected(true);
            } else {
                checkIcons[i].setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_check_women:
                sex = 0;
                break;
            case R.id.iv_check_men:
                sex = 1;
                break;
            case R.id.iv_check_secret:
                sex = 2;
                break;
            // A click from any other view leaves sex unchanged, but the check state is still
            // redrawn.
            default:
        }
        updateCheckState(sex);
    }

    private class MyGsonCallBack extends GsonCallBack<JsonElementBean> {

        private int sex;

        public MyGsonCallBack(Context context, int sex) {
            super(context);
            this.sex = sex;
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在提交"), PersonalSetSexFragment.this.getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean t) {
            dismissLoading();
            // The response can arrive after the screen has closed, so nothing is saved unless the
            // activity still exists.
            if(PersonalSetSexFragment.this.getActivity() != null) {
                LoginResultBean loginResult = ServiceUtil.getLoginResult(getContext());
                // Stored as "0", "1" or "2", the strings that PersonalSetFragment.initSex maps
                // back to text.
                loginResult.sex = sex + "";
                ServiceUtil.saveLoginResult(getContext(), loginResult);
                // RESULT_OK makes PersonalSetFragment handle request code 1133 and redraw its sex
                // row.
                PersonalSetSexFragment.this.getActivity().setResult(Activity.RESULT_OK);
                PersonalSetSexFragment.this.getActivity().finish();
            }
        }

    }

}

/*
 * Builds the personal-settings screen from the login result that ServiceUtil has stored, and opens
 * separate editor screens for ucode, nickname and sex through FragmentShellActivity with request
 * codes 1131, 1132 and 1133. When an editor returns RESULT_OK, onActivityResult reads the stored
 * login result again and refreshes only the matching row, because each editor saves its change
 * before it finishes. Company, department and position come from a separate homeinfo request,
 * which MyGsonCallBack_HOME fills in when it answers. The header image is picked through
 * PhotoSelectImageView, which reports back through onPhotoSelected and onListItemSelected. The
 * upload callback evicts the image's disk-cache entry and then shows it again.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.ReactNativeManager;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.photo.PhotoSelectImageView;
import com.veltarex.sdl.listener.OnListItemSelectedListener;
import com.veltarex.service.dr._member.HomeInfoBean;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.ghttp.RequestParams;

public class PersonalSetFragment extends AbsBaseFragment implements OnClickListener, PhotoSelectImageView.OnPhotoSelectDataListener, OnListItemSelectedListener {

    /**
     * Set by initHeader during onCreateView and null before that, which is why every photo
     * callback checks it first.
     */
    private PhotoSelectImageView photoSelectView;

    /**
     * Kept so that onActivityResult and the network callbacks, which run after onCreateView has
     * returned, can find the row views again.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.service_fragment_personal_set, container, false);
        initView(rootView);
        return AppTools.detachFromParent(rootView);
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

    private void initView(View rootView) {
        // Read once here, and every init call below works from this snapshot; later refreshes read
        // the store again instead.
        LoginResultBean loginResult = ServiceUtil.getLoginResult(rootView.getContext());
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
        tvTitle.setText("个人设置");
        // The back arrow finishes the hosting activity rather than popping only this fragment.
        rootView.findViewById(R.id.iv_top_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // rl_ucode is not wired here; initUcode decides whether that row takes clicks.
        rootView.findViewById(R.id.rl_header).setOnClickListener(this);
        rootView.findViewById(R.id.rl_unickname).setOnClickListener(this);
        rootView.findViewById(R.id.rl_sex).setOnClickListener(this);
        rootView.findViewById(R.id.rl_safe).setOnClickListener(this);
        initUcode(rootView, loginResult);
        initHeader(rootView, loginResult);
        initName(rootView, loginResult);
        initNickname(rootView, loginResult);
        initPhone(rootView, loginResult);
        initEmail(rootView, loginResult);
        // The homeinfo request is asynchronous, so the company, department and position rows keep
        // their layout text until MyGsonCallBack_HOME fills them.
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", loginResult.uid);
        requestParams.put("orgtype", "ORG_CONSTRUCT");
        UPMember.getInstance().homeinfo(requestParams, new MyGsonCallBack_HOME(getActivity()));
        initSex(rootView, loginResult);
    }

    @Override
    public void onListItemSelected(CharSequence value, int actionTag, int position) {
        // List selections delivered to this fragment are handed to photoSelectView, which
        // initHeader gave this fragment as its holder.
        if (photoSelectView != null) {
            photoSelectView.handleListItemSelected(value, actionTag, position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped before anything else, so the photo selector
        // never sees them either.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // photoSelectView receives every OK result whatever its request code, and the checks below
        // then refresh the rows for the editor screens.
        if (photoSelectView != null) {
            photoSelectView.handleActivityResult(requestCode, resultCode, data);
        }
        // The codes match those passed to startActivityForResult in onClick: 1131 is ucode, 1132
        // is nickname and 1133 is sex. Each editor saves its new value into the login store before
        // it returns, so reading the store again here shows the change.
        if (requestCode == 1131) {
            initUcode(rootView, ServiceUtil.getLoginResult(rootView.getContext()));
        } else if (requestCode == 1132) {
            initNickname(rootView, ServiceUtil.getLoginResult(rootView.getContext()));
        } else if (requestCode == 1133) {
            initSex(rootView, ServiceUtil.getLoginResult(rootView.getContext()));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPhotoSelected(String filePath) {
        if (photoSelectView != null) {
            // Starts the upload of the picked file; MyGsonCallBack_H shows a loading dialog while
            // it runs.
            UPMember.getInstance().updateheader(filePath, new MyGsonCallBack_H(photoSelectView.getContext(), filePath));
        }
    }

    @Override
    public boolean onPhotoValidate(String filePath, int pickFrom) {
        // Accepts every picked file, whatever its path or source.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_header:
                if (photoSelectView != null) {
                    photoSelectView.openPhotoSelector();
                }
                break;
            // Reached only while the ucode is empty, because initUcode removes this listener once
            // a ucode exists.
            case R.id.rl_ucode:
                Intent intent = FragmentShellActivity.createIntent(v.getContext(), PersonalSetUcodeFragment.class, null);
                if (intent != null) {
                    startActivityForResult(intent, 1131);
                }
                break;
            case R.id.rl_unickname:
                intent = FragmentShellActivity.createIntent(v.getContext(), PersonalSetNickNameFragment.class, null);
                if (intent != null) {
                    startActivityForResult(intent, 1132);
                }
                break;
            case R.id.rl_sex:
                intent = FragmentShellActivity.createIntent(v.getContext(), PersonalSetSexFragment.class, null);
                if (intent != null) {
                    startActivityForResult(intent, 1133);
                }
                break;
            // Started without a request code, so nothing on this screen refreshes when that screen
            // closes.
            case R.id.rl_safe:
                intent = FragmentShellActivity.createIntent(v.getContext(), AccountSecurityFragment.class, null);
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void initHeader(View rootView, LoginResultBean loginResult) {
        photoSelectView = (PhotoSelectImageView) rootView.findViewById(R.id.psiv_header);
        photoSelectView.setHolder(this);
        photoSelectView.setOnPhotoSelectDataListener(this);
        // The size argument is 30dp converted to pixels for the device's density.
        ServiceUtil.displayImage2(photoSelectView, loginResult.header, AppTools.dip2px(rootView.getContext(), 30), false);
    }

    private void initUcode(View rootView, LoginResultBean loginResult) {
        TextView tvUcode = (TextView) rootView.findViewById(R.id.tv_ucode);
        ImageView ivUcodeGo = (ImageView) rootView.findViewById(R.id.iv_ucode_go);
        // Once a ucode is set, the row becomes read-only: its listener is removed and the arrow is
        // hidden, with INVISIBLE keeping its space. An empty ucode shows "未设置" (not set) and wires
        // the row again.
        if (!AppTools.isEmpty(loginResult.ucode)) {
            rootView.findViewById(R.id.rl_ucode).setOnClickListener(null);
            tvUcode.setText(loginResult.ucode);
            ivUcodeGo.setVisibility(View.INVISIBLE);
        } else {
            rootView.findViewById(R.id.rl_ucode).setOnClickListener(this);
            tvUcode.setText("未设置");
            ivUcodeGo.setVisibility(View.VISIBLE);
        }
    }

    private void initName(View rootView, LoginResultBean loginResult) {
        TextView tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvName.setText(loginResult.uname);
    }

    private void initNickname(View rootView, LoginResultBean loginResult) {
        TextView tvNickname = (TextView) rootView.findViewById(R.id.tv_unickname);
        tvNickname.setText(loginResult.unickname);
    }

    private void initPhone(View rootView, LoginResultBean loginResult) {
        TextView tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
        tvPhone.setText(loginResult.phone);
    }

    private void initEmail(View rootView, LoginResultBean loginResult) {
        TextView tvEmail = (TextView) rootView.findViewById(R.id.tv_email);
        tvEmail.setText(loginResult.email);
    }

    private void initCompany(View rootView, HomeInfoBean.ResultBean data) {
        TextView tvCompany = (TextView) rootView.findViewById(R.id.tv_company);
        // Without an org object, the company row is blanked.
        tvCompany.setText(data.org != null ? data.org.companyname : "");
    }

    private void initDepartment(View rootView, HomeInfoBean.ResultBean data) {
        TextView tvDepartment = (TextView) rootView.findViewById(R.id.tv_department);
        // Falls back to orgname when there is no org object.
        tvDepartment.setText(data.org != null ? data.org.deptname : data.orgname);
    }

    private void initPosition(View rootView, HomeInfoBean.ResultBean data) {
        TextView tvPosition = (TextView) rootView.findViewById(R.id.tv_position);
        // Falls back to jobname when there is no org object.
        tvPosition.setText(data.org != null ? data.org.postname : data.jobname);
    }

    private void initSex(View rootView, LoginResultBean loginResult) {
        TextView tvSex = (TextView) rootView.findViewById(R.id.tv_sex);
        String sexText;
        // "0" shows female and "1" shows male, while null or any other string shows undisclosed.
        // PersonalSetSexFragment uses the same mapping, so both screens agree.
        if (loginResult.sex != null) {
            if (loginResult.sex.equals("0")) {
                sexText = "女";
            } else if (loginResult.sex.equals("1")) {
                sexText = "男";
            } else {
                sexText = "保密";
            }
        } else {
            sexText = "保密";
        }
        tvSex.setText(sexText);
    }

    /**
     * Fills the org rows from the homeinfo response; a null body or null result leaves those rows
     * untouched.
     */
    private class MyGsonCallBack_HOME extends GsonCallBack<HomeInfoBean> {

        public MyGsonCallBack_HOME(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(HomeInfoBean t) {
            if (t != null) {
                if (t.result != null) {
                    initCompany(rootView, t.result);
                    initDepartment(rootView, t.result);
                    initPosition(rootView, t.result);
                }
            }
        }
    }

    /**
     * Callback for the header upload; onDoSuccess shows the header from the URL in the stored
     * login result.
     */
    private class MyGsonCallBack_H extends GsonCallBack<JsonElementBean> {

        private String filePath;

        public MyGsonCallBack_H(Context context, String filePath) {
            super(context);
            this.filePath = filePath;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The dialog is shown through this fragment's fragment manager, and onDoSuccess
            // dismisses it.
            showLoading(LoadingDialog.newInstance("正在上传头像"), PersonalSetFragment.this.getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean t) {
            // 头像清除一次缓存
            ReactNativeManager.getInstance().nativeCallRn("ClearCache", null);

            dismissLoading();
            // The URL is read from the stored login result. Removing its disk-cache entry makes
            // ImageLoader fetch it again instead of reusing the cached file.
            LoginResultBean loginResult = ServiceUtil.getLoginResult(getContext());
            ImageLoader.getInstance().getDiskCache().remove(loginResult.header);
            ServiceUtil.displayImage2(photoSelectView, loginResult.header, AppTools.dip2px(rootView.getContext(), 30), false);
        }

    }

    /**
     * Parses a fresh login result from the response, evicts its header from the disk cache, saves
     * it as the stored login result and then shows the header again. The loading dialog is passed
     * in by the caller rather than shown in onStart.
     */
    private class MyGsonCallBack_L extends ServiceUtil.AutoLoginGsonCallBack {

        public MyGsonCallBack_L(Context context, androidx.fragment.app.DialogFragment loadingDialogFragment) {
            super(context);
            // Stores the caller's dialog in the inherited field before any response arrives.
            this.loadingDialogFragment = loadingDialogFragment;
        }

        @Override
        protected void onDoSuccess(JsonElementBean t) {
            dismissLoading();
            // Gson deserializes t.result into a full LoginResultBean, which then replaces the
            // stored one.
            LoginResultBean loginResult = new Gson().fromJson(t.result, LoginResultBean.class);
            ImageLoader.getInstance().getDiskCache().remove(loginResult.header);
            ServiceUtil.saveLoginResult(context, loginResult);
            ServiceUtil.displayImage2(photoSelectView, loginResult.header,
                    AppTools.dip2px(rootView.getContext(), 30), false);
        }

    }

}

/*
 * A profile page for another user, named by the USER_ID extra and a userType that selects which
 * backend and which field mapping to use. When the network is available, setup sends a request for
 * userType 0 or 1 only, and MyGsonCallBack_H stores the reply in SharedPrefs under a key built
 * from type and uid before it calls showData. When offline, setup reads that same key back.
 * mInfoBean holds the profile currently shown, and the call, SMS and chat buttons read the phone,
 * uid and names from it. Call and SMS first check their runtime permission, then either open a
 * settings dialog or request the permission.
 */
package com.veltarex.appPlatform.ui._me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._business_member.UPBusinessMember;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui._message.MessageChatActivity;
import com.veltarex.photo.ImageUriHelper;
import com.veltarex.service.dr._member.HomeInfoBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseActivity;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import g.api.tools.permission.PermissionHelper;
import g.api.tools.permission.Permissions;
import g.api.views.textview.SuperTextView;

import java.util.ArrayList;

/**
 * 个人主页
 */
public class MeHomeActivity extends AbsBaseActivity {

    /**
     * Set only by a successful request or a cache hit; while it is null, the call, SMS and chat
     * buttons do nothing.
     */
    private HomeInfoBean mInfoBean;

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;

    @BindView(R.id.iv_header)
    ImageView ivHeader;

    @BindView(R.id.tv_uname)
    TextView tvUname;

    @BindView(R.id.tv_position)
    TextView tvPosition;

    @BindView(R.id.tv_department)
    TextView tvDepartment;

    @BindView(R.id.tv_company)
    TextView tvCompany;

    @BindView(R.id.ll_send_sms)
    LinearLayout llSendSms;

    @BindView(R.id.ll_call_phone)
    LinearLayout llCallPhone;

    @BindView(R.id.ll_send_news)
    LinearLayout llSendNews;

    @BindView(R.id.ll_focus)
    LinearLayout llFocus;

    @BindView(R.id.tv_send_sms_icon)
    SuperTextView tvSendSmsIcon;

    @BindView(R.id.tv_call_phone_icon)
    SuperTextView tvCallPhoneIcon;

    @BindView(R.id.tv_send_news_icon)
    SuperTextView tvSendNewsIcon;

    @BindView(R.id.tv_focus_icon)
    SuperTextView tvFocusIcon;

    @BindView(R.id.iv_header_border)
    ImageView ivHeaderBorder;
    private Bitmap bmpBig;
    private String uid;
    private SharedPrefs mCache;
    /**
     * 0 or 1 choose the request and the field mapping in showData; any other value sends no
     * request and leaves the position, department and company fields unset.
     */
    private int userType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_me_home);
        // Binding must follow setContentView so the annotated views resolve against this layout.
        ButterKnife.bind(this);
        setup();
    }

    @Override
    protected void onDestroy() {
        if (bmpBig != null) {
            bmpBig.recycle();
            bmpBig = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.startActivityPage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.endActivityPage(this);
    }

    private void setup() {
        ((TextView) findViewById(R.id.tv_top_title)).setText("个人主页");
        mCache = SharedPrefs.get(this);

        Intent intent = getIntent();
        uid = intent.getStringExtra("USER_ID");
        // Defaults to 0, the first request path, when the extra is absent.
        userType = intent.getIntExtra("userType", 0);

        ServiceUtil.setIconFont(this, tvCallPhoneIcon);
        ServiceUtil.setIconFont(this, tvSendSmsIcon);
        ServiceUtil.setIconFont(this, tvSendNewsIcon);
        ServiceUtil.setIconFont(this, tvFocusIcon);

        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
        if (isNetworkAvailable) {
            // An empty or missing uid sends no request, and the page stays blank.
            if (!TextUtils.isEmpty(uid)) {
                RequestParams p = new RequestParams();
                switch (userType) {
                    case 0: {
                        //IM
                        p.put("uid", uid);
                        p.put("orgtype", "ORG_CONSTRUCT");
                        // Both request paths share one callback type, so the caching and display
                        // steps are the same for either backend.
                        UPMember.getInstance().homeinfo(p, new MyGsonCallBack_H(MeHomeActivity.this));
                    }
                    break;
                    case 1: {
                        //sysOfficePeople
                        p.put("personid", uid);
                        UPBusinessMember.getInstance().safeOfficePerson(p, new MyGsonCallBack_H(MeHomeActivity.this));
                    }
                    break;
                    default: {
                        //not support
                    }
                }

            }
        } else {
            // offline: fall back to the cached profile
            HomeInfoBean mmHomeInfo = (HomeInfoBean) mCache.getAsObject("cache_key_home_info_" + userType + "_" + uid);
            // The key must match the one written in onDoSuccess; for example, userType 1 with uid
            // "42" reads "cache_key_home_info_1_42". A cached entry whose result is null is
            // ignored.
            if (mmHomeInfo != null && mmHomeInfo.result != null) {
                mInfoBean = mmHomeInfo;
                showData(mmHomeInfo.result);
            }
        }
    }

    @OnClick({R.id.iv_top_back, R.id.ll_send_sms, R.id.ll_call_phone, R.id.ll_send_news, R.id.ll_focus, R.id.iv_header})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back: {
                finish();
            }
            break;
            case R.id.iv_header: {
                // showData sets the tag to the header URL; with no tag, meaning no profile shown
                // yet or a null header, the tap opens the image picker instead of a preview.
                Object tag = v.getTag();
                if (tag != null) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(tag.toString());
                    ImageUriHelper.previewImages(v.getContext(), urls, 0);
                } else {
                    ImageUriHelper.openImagePicker(v.getContext());
                }
            }
            break;
            case R.id.ll_call_phone: {
                //phone
                boolean permissionGranted = PermissionHelper.hasPermissions(this, Permissions.CALL_PHONE);
                if (permissionGranted) {
                    if (mInfoBean != null && mInfoBean.result != null) {
                        if (!TextUtils.isEmpty(mInfoBean.result.phone)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.CALL");
                            intent.setData(Uri.parse("tel:" + mInfoBean.result.phone));
                            startActivity(intent);
                        } else {
                            AppTools.showToast(v.getContext(), "暂无电话号码");
                        }
                    }
                } else {
                    // When the rationale check returns true, a settings dialog is shown; otherwise
                    // the permission is requested with code 101. SMS below follows the same
                    // pattern.
                    boolean shouldShowRationale = PermissionHelper.shouldShowRationale((Object) this, Permissions.CALL_PHONE);
                    if (shouldShowRationale) {
                        PermissionHelper.showSettingsDialog(this, getString(R.string.go_settings_rationale), "去设置", 0);
                    } else {
                        PermissionHelper.requestPermissions(this, getString(R.string.message_permission_failed), 101, Permissions.CALL_PHONE);
                    }
                }
            }
            break;
            case R.id.ll_send_sms: {
                //send sms
                if (PermissionHelper.hasPermissions(this, Permissions.SEND_SMS)) {
                    if (mInfoBean != null && mInfoBean.result != null) {
                        if (!TextUtils.isEmpty(mInfoBean.result.phone)) {
                            // The smsto URI puts the number in the recipient field of the message
                            // app.
                            Uri smsToUri = Uri.parse("smsto:" + mInfoBean.result.phone);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SENDTO);
                            intent.setType("vnd.android-dir/mms-sms");
                            intent.setData(smsToUri);
                            startActivity(intent);
                        } else {
                            AppTools.showToast(v.getContext(), "暂无电话号码");
                        }
                    }
                } else {
                    boolean shouldShowRationale = PermissionHelper.shouldShowRationale((Object) this, Permissions.SEND_SMS);
                    if (shouldShowRationale) {
                        PermissionHelper.showSettingsDialog(this, getString(R.string.go_settings_rationale), "去设置", 0);
                    } else {
                        PermissionHelper.requestPermissions(this, getString(R.string.message_permission_failed), 101, Permissions.SEND_SMS);
                    }
                }
            }
            break;
            case R.id.ll_send_news: {
                if (mInfoBean != null && mInfoBean.result != null) {
                    String uid = mInfoBean.result.uid;
                    // uname is preferred and unickname is the fallback; the chat opens only when
                    // uid, this name and header are all non-null, even though header is not passed
                    // on.
                    String nickname = TextUtils.isEmpty(mInfoBean.result.uname) ? mInfoBean.result.unickname : mInfoBean.result.uname;
                    String icon = mInfoBean.result.header;
                    boolean isParamsAllExist = uid != null && nickname != null && icon != null;
                    if (isParamsAllExist) {
                        Intent intent = new Intent(MeHomeActivity.this, MessageChatActivity.class);
                        intent.putExtra("USER_ID", uid);
                        intent.putExtra("USER_NICKNAME", nickname);
                        startActivity(intent);
                    } else {
                        AppTools.showToast(MeHomeActivity.this, "不支持");
                    }
                }
            }
            break;
            case R.id.ll_focus: {
                //focus
                AppTools.showToast(v.getContext(), "暂未不支持");
            }
            break;
        }
    }

    private class MyGsonCallBack_H extends GsonCallBack<HomeInfoBean> {

        public MyGsonCallBack_H(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(HomeInfoBean result) {
            // Skips the update when the reply comes back after the activity has started finishing.
            if (isFinishing()) {
                return;
            }
            if (result != null && result.result != null) {
                mInfoBean = result;
                // The cache write comes before display, so the next offline visit shows this same
                // reply.
                mCache.put("cache_key_home_info_" + userType + "_" + uid, result);
                showData(result.result);
            }
        }
    }

    /**
     * Fills the views from a profile; both the request callback and the offline cache path call
     * it.
     */
    private void showData(HomeInfoBean.ResultBean resultBean) {
        // Shows uname when it is non-empty, otherwise name.
        tvUname.setText(TextUtils.isEmpty(resultBean.uname) ? resultBean.name : resultBean.uname);

        ivHeader.setTag(resultBean.header);

        // Only header_hd is loaded into the image; if it is empty, the view keeps its default
        // image while the tag still holds header.
        if (!TextUtils.isEmpty(resultBean.header_hd)) {
            ImageLoader.getInstance().displayImage(resultBean.header_hd,
                    ivHeader, AppUiHelper.createAvatarOptions(AppTools.dip2px(this, 39)), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }
                    });
        }

        // When org is present, its fields win for both types. Without org, type 0 shows jobname
        // and orgname and an empty company, while type 1 shows jobname, deptname and companyname.
        switch (userType) {
            case 0: {
                tvPosition.setText(resultBean.org != null ? resultBean.org.postname : resultBean.jobname);
                tvDepartment.setText(resultBean.org != null ? resultBean.org.deptname : resultBean.orgname);
                tvCompany.setText(resultBean.org != null ? resultBean.org.companyname : "");
            }
            break;
            case 1: {
                tvPosition.setText(resultBean.org != null ? resultBean.org.postname : resultBean.jobname);
                tvDepartment.setText(resultBean.org != null ? resultBean.org.deptname : resultBean.deptname);
                tvCompany.setText(resultBean.org != null ? resultBean.org.companyname : resultBean.companyname);
            }
            break;
        }
        // Views are hidden only when org exists; with org null, empty fields stay visible. For
        // example, the position line is hidden only when both org.postname and jobname are empty.
        if (resultBean != null && resultBean.org != null) {

            if (TextUtils.isEmpty(resultBean.org.postname) && TextUtils.isEmpty(resultBean.jobname))
                tvPosition.setVisibility(View.GONE);
            if (TextUtils.isEmpty(resultBean.org.deptname) && TextUtils.isEmpty(resultBean.orgname))
                tvDepartment.setVisibility(View.GONE);
            if (TextUtils.isEmpty(resultBean.org.companyname))
                tvCompany.setVisibility(View.GONE);
        }
    }
}

/*
 * Final registration step: it collects an optional invitation code, typed or scanned from a QR
 * code, and submits either a third-party or an address-based registration through UPMember.
 * onCreate reads the values passed in from earlier steps. The text watcher keeps fromCode in step
 * with the field. Next disables itself and sends the request. MyGsonCallBack_N then saves the
 * login JSON, sets the activity result, broadcasts and finishes, or opens login when the response
 * has no result. Scan results come back through onActivityResult under request code 1121.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.ssdk.tpl.ThirdPartyLoginBean;
import com.veltarex.zxing.ZxingScannerActivity;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.cache.SharedPrefs;

/**
 * 注册：填写邀请码并提交
 */
public class RegisterOkFragment extends AbsBaseFragment {

    /**
     * Comes from the "address" argument and goes to both registration calls. It is also returned
     * as USER_LOGIN_NAME for non-third-party sign-ups.
     */
    private String address;
    private String randCodeSessionId;
    private String randCode;
    private String password;

    /**
     * Chooses which UPMember call Next makes and which name extra goes back in the result intent.
     */
    private boolean isThirdPartyLogin = false;// 是否为第三方登陆

    private ThirdPartyLoginBean thirdPartyLoginBean;// 第三方登录信息

    private TextView btNext;
    private EditText etFromCode;
    /**
     * Invitation code copied from etFromCode by the text watcher. It stays null until the field's
     * text first changes, so an untouched field submits null.
     */
    private String fromCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean without a default yields false when the key is missing, which selects the
            // address-based registration.
            isThirdPartyLogin = bundle.getBoolean("IS_FOR_THIRD_PART_LOGIN");
            if (bundle.containsKey("tplinfo"))
                thirdPartyLoginBean = (ThirdPartyLoginBean) bundle.getSerializable("tplinfo");
            address = bundle.getString("address");
            randCodeSessionId = bundle.getString("randcodessionid");
            randCode = bundle.getString("randcode");
            password = bundle.getString("pwd");
        }
        // Empty-string defaults mean the registration calls never get null for these four values,
        // whether the bundle was absent or only lacked a key.
        if (address == null)
            address = "";
        if (randCodeSessionId == null)
            randCodeSessionId = "";
        if (randCode == null)
            randCode = "";
        if (password == null)
            password = "";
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_register_ok,
                container, false);

        initView(view);
        return AppTools.detachFromParent(view);
    }

    private void initView(View view) {
        // title
        {
            ((TextView) view.findViewById(R.id.tv_top_title)).setText("注册");

            // 返回
            view.findViewById(R.id.iv_top_back).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RegisterOkFragment.this.getActivity().onBackPressed();
                        }
                    });
        }

        // 邀请码
        etFromCode = ((EditText) view.findViewById(R.id.et_fromcode));
        etFromCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText after a scan, so the submit handler
                // always reads the latest field text.
                fromCode = AppTools.getText(etFromCode, "");
            }
        });

        btNext = (TextView) view.findViewById(R.id.bt_next);

        // 确定
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // 防止多次点击
                btNext.setClickable(false);
                // Stays disabled until MyGsonCallBack_N's onDoSuccess or onFailure turns it back
                // on.
                btNext.setEnabled(false);

                // 请求结果
                if (isThirdPartyLogin) {
                    // 第三方注册登录
                    if (thirdPartyLoginBean != null) {
                        // The bean's nickname fills two consecutive parameters and an empty string
                        // fills the next. The invitation code and the address and verification
                        // values passed into this fragment follow.
                        UPMember.getInstance().registerthird(
                                thirdPartyLoginBean.userId,
                                thirdPartyLoginBean.platformType,
                                thirdPartyLoginBean.token,
                                thirdPartyLoginBean.nickname,
                                thirdPartyLoginBean.nickname,
                                thirdPartyLoginBean.sex,
                                "",
                                thirdPartyLoginBean.header,
                                fromCode,
                                address,
                                randCodeSessionId,
                                randCode,
                                new MyGsonCallBack_N(v2.getContext()));
                    }
                } else {
                    // 手机号或邮箱注册
                    UPMember.getInstance().register(address, randCodeSessionId,
                            randCode, password, fromCode,
                            new MyGsonCallBack_N(v2.getContext()));
                }


            }
        });

        // 扫描二维码
        view.findViewById(R.id.iv_zxing).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ZxingScannerActivity.class);
                // 1121 is the request code that onActivityResult checks for.
                startActivityForResult(intent, 1121);
            }
        });

    }

    // 接收扫描结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so any returned intent for 1121 whose scan extra is non-empty
        // fills the field.
        if (requestCode == 1121 && data != null) {
            // 接收扫描结果
            String scannerResult = data.getStringExtra(ZxingScannerActivity.scanResultKey);

            if (scannerResult != null && scannerResult.length() > 0) {
                try {// 若为URL则处理
                    if (scannerResult.startsWith("http")) {
                        // 获得最后一个参数
                        String lastParam = scannerResult.substring(scannerResult
                                .lastIndexOf("&") + 1);
                        if (lastParam.startsWith("code=")) {
                            scannerResult = lastParam.substring("code="
                                    .length());
                        }
                    }
                } catch (Exception e) {
                    // 如果不把异常处理，若因为处理URL出现异常则都会不能输入扫描结果了
                    e.printStackTrace();
                }

                // 填入邀请码
                etFromCode.setText(scannerResult);
                // Puts the caret after the inserted code.
                etFromCode.setSelection(scannerResult.length());
            }
        }
    }

    // 用户注册结果
    private class MyGsonCallBack_N extends GsonCallBack<JsonElementBean> {
        /**
         * Callback shared by both registration calls. The context passed in goes to GsonCallBack.
         */
        public MyGsonCallBack_N(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();

            // The dialog is dismissed at the start of onDoSuccess.
            showLoading(LoadingDialog.newInstance("正在注册"), getFragmentManager());
        }

        @Override
        public void onDoSuccess(JsonElementBean bean) {
            dismissLoading();

            // 允许再次点击
            btNext.setClickable(true);
            // Re-enabled before the activity check, so the button recovers even when the fragment
            // is detached.
            btNext.setEnabled(true);

            // 判断Activity是否具备处理此结果的条件
            if (getActivity() == null) return;

            Bundle bundle = new Bundle();
            RegisterOkFragment fragment = new RegisterOkFragment();
            fragment.setArguments(bundle);

            // A non-null result counts as success. A null result opens the login screen instead.
            if (bean.result != null) {// 注册成功
                try {
                    // 登录的Json结果字符串
                    String json = new Gson().toJson(bean);

                    // 保存到本地
                    SharedPrefs.get(getActivity()).put(
                            "user_login_json_string", json);

                    // 实体数据
                    LoginResultBean loginResultBean = new Gson().fromJson(
                            bean.result, LoginResultBean.class);

                    // 将实体数据和Json字符串数据一起传回去
                    if (loginResultBean != null) {
                        Intent data = new Intent();
                        data.putExtra("USER_LOGIN_DATA", loginResultBean);
                        data.putExtra("user_login_json_string", json);
                        // The third-party branch only runs when a request was sent, which requires
                        // a non-null thirdPartyLoginBean.
                        if (!isThirdPartyLogin)
                            data.putExtra("USER_LOGIN_NAME", address);
                        else
                            data.putExtra("THIRD_PLATFORM_NAME", thirdPartyLoginBean.platformName);// 第三方名字

                        // Leaves the result unset when parsing yields null.
                        getActivity().setResult(Activity.RESULT_OK, data);
                    }
                } catch (Exception e) {
                    // Only the result code changes on a parse error. The toast, the event, the
                    // broadcast and finish below still run.
                    getActivity().setResult(Activity.RESULT_CANCELED);
                }

                // 提示成功
                AppTools.showToast(getContext(), "恭喜！注册成功", true);

                // 统计注册事件
                AnalyticsHelper.onEvent(getActivity(), "regist");

                // 发广播
                BroadcastReceiverTools.sendLoginBroadcastReceiver(getActivity(), ServiceUtil.getLoginJson(getActivity()));

                // 关闭当前界面
                getActivity().finish();

            } else {
                // 启动登录
                ServiceUtil.startLogin(getActivity());
            }
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);

            // 允许再次点击
            btNext.setClickable(true);
            // The base onFailure runs first. Then the button is freed for another attempt.
            btNext.setEnabled(true);
        }
    }

}

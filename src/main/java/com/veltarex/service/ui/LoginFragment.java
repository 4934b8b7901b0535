/*
 * Runs a login screen that signs a user in either with name and password (plus an image code when
 * needCode is set) or through a third-party login helper, then hands the outcome back to the
 * hosting activity. Input fields feed refreshLoginButton, which enables the login button only when
 * checkInput passes; doLogin sends the request, and LoginCallBack or ThirdPartyLoginCallBack act
 * on the server status. Each success route, including accounts created on the registration screen
 * started for results 1101 and 1102, ends in onLoginSuccess, which stores the session, broadcasts
 * it, posts the optional GEvent and finishes the activity. The GEvent from the arguments is posted
 * at most once: SUCC on login, or FAIL from onDestroy if none happened.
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
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.appPlatform.App;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.sdl.fragment.ListDialogFragment;
import com.veltarex.sdl.listener.OnListItemSelectedListener;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.LoginUroleListBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.dr._random.ImageCodeBean;
import com.veltarex.service.dr._random.UPRandom;
import com.veltarex.service.ui.views.XEditText;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.ssdk.tpl.ThirdPartyLoginBean;
import com.veltarex.ssdk.tpl.ThirdPartyLoginHelper;
import com.veltarex.ssdk.tpl.ThirdPartyLoginListener;

import api.app.AbsBaseActivity;
import api.app.ActivityFinishListener;
import api.app.BackHandledFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GEventStatus;
import g.api.tools.prefs.AppPrefs;
import g.api.tools.cache.SharedPrefs;
import g.api.views.systembar.SystemBarTintManager;

import java.util.ArrayList;

/**
 * function:登录
 */
public class LoginFragment extends BackHandledFragment implements OnListItemSelectedListener,
        ThirdPartyLoginListener {

    /**
     * Input wrappers; the raw EditTexts below come from them, and username, password and code
     * mirror their text, refreshed both by the text watchers and by checkInput.
     */
    private XEditText xet_username, xet_password;
    private EditText usernameEdit, passwordEdit, code_edit;
    private String username, password, code;
    private TextView bt_login;
    private Handler lHandler;
    private LinearLayout ll_code;
    private ImageView iv_code;
    /**
     * Session id returned with the last image code by CodeCallBack, sent with the typed code by
     * doLogin when needCode is true.
     */
    private String randImageSessionId;
    /**
     * When true, checkInput also requires the code field, and doLogin sends the code and its
     * session id.
     */
    private boolean needCode = false;// 是否需要图片验证码

    /**
     * Optional event passed in the arguments under "EVENT"; onLoginSuccess posts SUCC with the
     * user token, onDestroy posts FAIL if it is still set, and both clear it so it fires once.
     */
    private GEvent lEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle lArguments = getArguments();
        if (lArguments != null && lArguments.containsKey("EVENT")) {
            lEvent = (GEvent) lArguments.getSerializable("EVENT");
        }
        // Only an AbsBaseActivity host gets the finish listener, which clears the bar tint before
        // finishing and plays the slide-down exit animation after.
        if (getActivity() instanceof AbsBaseActivity) {
            final AbsBaseActivity lFrameActivity = (AbsBaseActivity) getActivity();
            lFrameActivity
                    .setActivityFinishListener(new ActivityFinishListener() {
                        @Override
                        public void onBeforeFinish() {
                            // Color 0 makes the bar transparent so the tint does not linger during
                            // the exit animation.
                            if (tintManager != null) {
                                tintManager.setTintColor(0);
                            }
                        }

                        @Override
                        public void onAfterFinish() {
                            lFrameActivity
                                    .overridePendingTransition(
                                            R.anim.push_null_350,
                                            R.anim.push_bottom_out_350);
                        }
                    });
        }

        // Shared handler for the delayed tasks below; onDestroy removes all its callbacks so none
        // runs after the fragment is gone.
        lHandler = new Handler();
        // tintManager is non-null here only if setSystemUIBackground has already run; the tint
        // then fades from alpha 0 to 1 over 1000 ms, starting 500 ms after creation.
        if (tintManager != null) {
            lHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tintManager.animateTintAlpha(0f, 1f,
                            1000L, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // Sets full alpha directly as the animation starts, so the bar
                                    // ends opaque whatever the animation leaves behind.
                                    tintManager.setTintAlpha(1f);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                }
            }, 500);
        }
        // The chat service connection is requested with false on opening the screen, and again
        // with true by onLoginSuccess.
        ChatUtils.connChatService(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lHandler != null) {
            lHandler.removeCallbacksAndMessages(null);
            lHandler = null;
        }
        // Reaching destroy with the event still set means no login succeeded, so its listeners are
        // told it failed.
        if (lEvent != null) {
            lEvent.postWithType(GEventStatus.FAIL);
            lEvent = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.service_fragment_login,
                container, false);
        initViews(lView);
        return AppTools.detachFromParent(lView);
    }

    @Override
    public boolean handleBackPressed() {
        // A second back press while already finishing returns false, so the default back handling
        // runs instead of finishing again.
        if (exiting) {
            return false;
        }
        // Backing out still reports RESULT_OK, but with an empty login string, the same as the
        // close button.
        setLoginResultExtra("");

        exiting = true;
        getActivity().finish();
        return true;
    }

    private boolean exiting;

    private SystemBarTintManager tintManager;

    @Override
    protected void setSystemUIBackground(SystemBarTintManager tintManager) {
        // Black tint at zero alpha; the fade in onCreate makes it visible, and the reference is
        // kept for that fade and the finish listener.
        tintManager.setTintColor(0xff000000);
        tintManager.setTintAlpha(0f);
        this.tintManager = tintManager;
    }

    /**
     * Wires the header, the three input fields, the login button, the image-code refresh, the
     * forgotten-password and registration links and the three third-party buttons.
     */
    private void initViews(final View rootView) {

        TextView title = (TextView) rootView.findViewById(R.id.tv_top_title);
        title.setText("登录");
        ImageView back = (ImageView) rootView.findViewById(R.id.iv_top_back);
        back.setVisibility(View.INVISIBLE);
        ImageView close = (ImageView) rootView.findViewById(R.id.iv_top_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoginResultExtra("");

                getActivity().finish();
            }
        });
        // Opens the registration screen for request 1101; a RESULT_OK carrying login data then
        // logs the user in through onActivityResult.
        final View.OnClickListener lOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent lIntent = FragmentShellActivity.createIntent(
                        view.getContext(),
                        Register0Fragment.class, null);
                if (lIntent != null) {
                    startActivityForResult(lIntent, 1101);
                }
            }
        };

        {
            final TextView tv_next = (TextView) rootView
                    .findViewById(R.id.tv_top_next);
            tv_next.setText("注册");
            // The register link is hidden, so this listener runs only if its visibility is changed
            // elsewhere.
            tv_next.setVisibility(View.GONE);
            tv_next.setTextColor(AppTools.createColorStateList(
                    0xFF3598DC, 0xFF000000, 0xFF000000,
                    0xFF3598DC));
            tv_next.setOnClickListener(lOnClickListener);
        }

        xet_username = (XEditText) rootView.findViewById(R.id.xet_username);
        usernameEdit = xet_username.getEditText();
        // Prefills the name that onLoginSuccess saved under "USER_LOGIN_NAME" at the last login.
        usernameEdit.setText(SharedPrefs.get(
                rootView.getContext()).getAsString("USER_LOGIN_NAME"));
        usernameEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence currentText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Kept only so afterTextChanged can copy the final text; the password and code
                // watchers follow the same pattern.
                currentText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                username = currentText.toString();
                refreshLoginButton();
            }
        });
        xet_password = (XEditText) rootView.findViewById(R.id.xet_password);
        passwordEdit = xet_password.getEditText();
        passwordEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence currentText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                currentText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                password = currentText.toString();
                refreshLoginButton();
            }

        });
        bt_login = (TextView) rootView.findViewById(R.id.bt_login);
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button at once and rechecks it one second later, so repeated taps
                // within that second cannot start a second request.
                bt_login.setClickable(false);
                bt_login.setEnabled(false);
                lHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLoginButton();
                    }
                }, 1000);
                doLogin(needCode, "");
            }
        });
        code_edit = (EditText) rootView.findViewById(R.id.et_code);
        code_edit.addTextChangedListener(new TextWatcher() {
            private CharSequence currentText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                currentText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                code = currentText.toString();
                refreshLoginButton();
            }

        });
        ll_code = (LinearLayout) rootView.findViewById(R.id.ll_code);
        iv_code = (ImageView) rootView.findViewById(R.id.iv_code);
        iv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // After a second the login button is rechecked and the image made clickable again.
                lHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLoginButton();
                        iv_code.setClickable(true);
                    }
                }, 1000);
                // Requests a new image code; CodeCallBack shows the picture and records its
                // session id.
                UPRandom.getInstance().imagecode_create(new CodeCallBack(v.getContext()));
            }
        });

        TextView forget = (TextView) rootView.findViewById(R.id.tv_forget);
        forget.setTextColor(AppTools.createColorStateList(
                0xFF808080, 0xFF3598DC, 0xFF3598DC, 0xFF808080));
        forget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the password recovery screen without waiting for a result.
                Intent lIntent = FragmentShellActivity.createIntent(
                        v.getContext(),
                        PasswordFind0Fragment.class, null);
                if (lIntent != null) {
                    startActivity(lIntent);
                }
            }
        });

        // One helper serves all three platforms; its results come back through
        // onLoginSuccess(ThirdPartyLoginBean) and onLoginFailed of this fragment.
        final ThirdPartyLoginHelper
                tplHelper = new ThirdPartyLoginHelper(
                        getActivity(), this);
        rootView.findViewById(R.id.ll_wechat).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tplHelper.loginWechat();
                    }
                });
        rootView.findViewById(R.id.ll_qq).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog shown here is the one that those two callbacks close through
                        // dismissLoading.
                        showLoading();
                        tplHelper.loginQq();
                    }
                });
        rootView.findViewById(R.id.ll_sina).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        tplHelper.loginWeibo();
                    }
                });
    }

    /**
     * Clickable and enabled are kept in step so the button both looks and acts disabled while
     * input is incomplete.
     */
    private void refreshLoginButton() {
        boolean isAvailable = checkInput();
        bt_login.setClickable(isAvailable);
        bt_login.setEnabled(isAvailable);
    }

    /**
     * Reads the fields again rather than relying on the watcher copies; an empty name or password
     * fails, and the code is checked only when needCode is set. For example, name "a", password
     * "b" and needCode false gives true.
     */
    private boolean checkInput() {
        username = AppTools.getText(usernameEdit, "");
        if (username.equals("")) {
            return false;
        }
        password = AppTools.getText(passwordEdit, "");
        if (password.equals("")) {
            return false;
        }
        if (needCode) {
            code = AppTools.getText(code_edit, "");
            if (code.equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles the image-code request: the picture URL is loaded into iv_code, the description
     * becomes the code field hint, and the session id is kept for doLogin.
     */
    private class CodeCallBack extends GsonCallBack<ImageCodeBean> {
        public CodeCallBack(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance(),
                    getFragmentManager());
        }

        @Override
        public void onDoSuccess(ImageCodeBean object) {
            dismissLoading();
            ImageLoader
                    .getInstance()
                    .displayImage(
                            object.result.randimage,
                            iv_code);
            code_edit.setHint(object.result.description);
            randImageSessionId = object.result
                    .randimagesessionid;
        }

    }

    /**
     * Acts on the password login response: success stores and applies the session, and statuses
     * 1001, 1002 and 1006 get their own branches.
     */
    private class LoginCallBack extends GsonCallBack<JsonElementBean> {

        public LoginCallBack(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在登录"),
                    getFragmentManager());
        }

        @Override
        public void onSuccess(final JsonElementBean bean) {
            dismissLoading();
            // handleSelf decides success; otherwise the response status selects a branch below.
            if (bean.handleSelf(getContext(), this)) {
                // login success
                try {
                    // The whole response is stored as JSON under "user_login_json_string" and
                    // later returned as the activity result; any exception in this block ends the
                    // attempt silently and leaves the screen open.
                    String lLoginBeanJson = new Gson().toJson(bean);
                    SharedPrefs.get(
                            getActivity()).put("user_login_json_string",
                            lLoginBeanJson);
                    LoginResultBean object = new Gson().fromJson(
                            bean.result, LoginResultBean.class);
                    onLoginSuccess(getContext(), object,
                            username, lLoginBeanJson);
                } catch (final Exception e) {
                    // ignored
                }
            } else {
                // Status 1001 shows an account-locked toast; any unlisted status does nothing
                // further here.
                switch (bean.getStatus()) {
                    case 1001:
                        AppTools.showToast(getContext(),
                                "账号已锁定，暂不能登录");
                        return;
                    case 1002:// 设置新的密码
                        AppTools.showToast(getContext(), "您需要设置新的密码");
                        try {
                            String sessionid;
                            // The result field holds the reset session id, passed to the password
                            // setting screen under "user_resetpwd_sessionid".
                            sessionid = new Gson().fromJson(
                                    bean.result, String.class);
                            Bundle args = new Bundle();
                            args.putString(
                                    "user_resetpwd_sessionid",
                                    sessionid);
                            Intent lIntent = FragmentShellActivity
                                    .createIntent(getContext(),
                                            PasswordSetFragment.class,
                                            args);
                            if (lIntent != null) {
                                startActivity(lIntent);
                            }
                        } catch (Exception e) {
                            // ignored
                        }
                        break;
                    case 1006:// 有多种角色可选择
                        // The response is round-tripped through JSON so its result can be read as
                        // a role list.
                        String json = new Gson().toJson(bean);
                        LoginUroleListBean loginUroleListBean = new Gson().fromJson(json,
                                LoginUroleListBean.class);
                        handleUroleList(loginUroleListBean);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Empty; the response is handled entirely in onSuccess.
         */
        @Override
        protected void onDoSuccess(JsonElementBean object) {
        }
    }

    /**
     * Common end of every successful login path: saves the name, clears contact caches, saves the
     * result, sends both login broadcasts, posts the event, reconnects chat and finishes.
     */
    private void onLoginSuccess(Context context,
            LoginResultBean loginInfo, String username, String jsonString) {
        // Third-party logins arriving from onActivityResult pass null, which leaves the saved
        // login name unchanged.
        if (username != null) {
            SharedPrefs.get(
                    getActivity()).put("USER_LOGIN_NAME", username);
        }
        App.setFlag(true);
        ServiceUtil.clearContactCaches(context);
        ServiceUtil.saveLoginResult(context, loginInfo);
        BroadcastReceiverTools.sendLoginBroadcastReceiver(
                getActivity(),
                ServiceUtil.getLoginJson(getActivity()));
        BroadcastReceiverTools.sendNoticeRNLoginBroadcastReceiver(
                getContext(),
                ServiceUtil.getLoginJson(getActivity()));
        // Clearing the event after posting keeps onDestroy from also posting FAIL.
        if (lEvent != null) {
            lEvent.setObj(loginInfo.utoken);
            lEvent.postWithType(GEventStatus.SUCC);
            lEvent = null;
        }
        ChatUtils.connChatService(getActivity(), true);

        // The stored response JSON becomes the activity result just before the screen closes.
        setLoginResultExtra(jsonString);

        getActivity().finish();
    }

    /**
     * Handles the two registration flows this fragment starts: 1101 from the register link and
     * 1102 for a third-party account that must first be registered.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Anything but RESULT_OK, such as the user leaving registration, keeps the login screen
        // open as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1101:// register success
                if (intent == null
                        || !intent.hasExtra("USER_LOGIN_DATA")) {
                    return;
                }
                LoginResultBean lLoginResultBean = (LoginResultBean) intent
                        .getSerializableExtra("USER_LOGIN_DATA");
                String lUserLoginName = intent
                        .getStringExtra("USER_LOGIN_NAME");
                String lJsonString = intent
                        .getStringExtra("user_login_json_string");
                if (lLoginResultBean != null) {
                    onLoginSuccess(getActivity(), lLoginResultBean,
                            lUserLoginName, lJsonString);
                }
                return;
            // Falls through to the code after the switch, which completes the third-party login.
            case 1102:
                break;
            default:
                return;
        }
        if (intent == null || !intent.hasExtra("USER_LOGIN_DATA")) {
            return;
        }
        LoginResultBean lLoginResultBean = (LoginResultBean) intent
                .getSerializableExtra("USER_LOGIN_DATA");
        // The platform name travels separately in the extras and is copied onto the bean before it
        // is applied.
        lLoginResultBean.thirdPlatformName = intent
                .getStringExtra("THIRD_PLATFORM_NAME");
        String lJsonString = intent.getStringExtra("user_login_json_string");
        onLoginSuccess(getActivity(), lLoginResultBean, null, lJsonString);
    }

    /**
     * Dialog opened by the no-argument showLoading and closed by dismissLoading; the callbacks'
     * onStart uses a separate two-argument showLoading.
     */
    private LoadingDialog loadingDialog;

    private void showLoading() {
        loadingDialog = LoadingDialog.newInstance();
        loadingDialog.show(getFragmentManager());
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            // Nulling the field afterwards makes repeated calls harmless.
            LoadingDialog.dismiss(loadingDialog);
            loadingDialog = null;
        }
    }

    /**
     * Called by the third-party helper; exchanges the platform user id, type and token for a
     * server login handled by ThirdPartyLoginCallBack.
     */
    @Override
    public void onLoginSuccess(
            final ThirdPartyLoginBean thirdPartyLoginBean) {
        dismissLoading();
        UPMember.getInstance().loginthird(
                thirdPartyLoginBean.userId,
                thirdPartyLoginBean.platformType,
                thirdPartyLoginBean.token,
                new ThirdPartyLoginCallBack(getActivity(),
                        thirdPartyLoginBean));
    }

    /**
     * Like LoginCallBack, but keeps the platform bean, tags the login result with its platform
     * name and, on status 1004, starts third-party registration.
     */
    private class ThirdPartyLoginCallBack extends
            GsonCallBack<JsonElementBean> {

        private ThirdPartyLoginBean loginBean;

        public ThirdPartyLoginCallBack(Context context,
                ThirdPartyLoginBean thirdPartyLoginBean) {
            super(context);
            loginBean = thirdPartyLoginBean;
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在登录"),
                    getFragmentManager());
        }

        @Override
        public void onSuccess(JsonElementBean bean) {
            dismissLoading();
            if (bean.handleSelf(getContext(), this)) {
                // login success
                try {
                    String lLoginBeanJson = new Gson().toJson(bean);
                    SharedPrefs.get(
                            getActivity()).put("user_login_json_string",
                            lLoginBeanJson);
                    LoginResultBean object = new Gson().fromJson(
                            bean.result, LoginResultBean.class);
                    object.thirdPlatformName = loginBean.platformName;
                    onLoginSuccess(getContext(), object,
                            username, lLoginBeanJson);
                } catch (final Exception e) {
                    // ignored
                }
            } else {
                switch (bean.getStatus()) {
                    case 1001:
                        AppTools.showToast(getContext(),
                                "账号已锁定，暂不能登录");
                        return;
                    case 1002:// 设置新的密码
                        AppTools.showToast(getContext(), "您需要设置新的密码");
                        try {
                            String sessionid;
                            sessionid = new Gson().fromJson(
                                    bean.result, String.class);
                            Bundle args = new Bundle();
                            args.putString(
                                    "user_resetpwd_sessionid",
                                    sessionid);
                            Intent lIntent = FragmentShellActivity
                                    .createIntent(getContext(),
                                            PasswordSetFragment.class,
                                            args);
                            if (lIntent != null) {
                                startActivity(lIntent);
                            }
                        } catch (Exception e) {
                            // ignored
                        }
                        break;
                    // Opens registration in third-party mode with the platform data, answered
                    // through request 1102.
                    case 1004:
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IS_FOR_THIRD_PART_LOGIN", true);
                        bundle.putSerializable("tplinfo", loginBean);
                        Intent lIntent = FragmentShellActivity
                                .createIntent(getContext(),
                                        Register0Fragment.class,
                                        bundle);
                        if (lIntent != null) {
                            startActivityForResult(lIntent, 1102);
                        }
                        break;
                }
            }
        }

        @Override
        protected void onDoSuccess(JsonElementBean object) {
        }
    }

    /**
     * Only closes the loading dialog; no message is shown.
     */
    @Override
    public void onLoginFailed() {
        dismissLoading();

    }

    /**
     * Reports RESULT_OK on both cancel and success; only the "webview_js_login_string" extra
     * differs, empty on cancel and the login JSON on success.
     */
    private void setLoginResultExtra(String talkId) {
        Intent lIntent = new Intent();
        lIntent.putExtra("webview_js_login_string", talkId);
        getActivity().setResult(Activity.RESULT_OK, lIntent);
    }

    /**
     * Receives the choice from the role dialog opened by handleUroleList and repeats the login
     * with that role.
     */
    @Override
    public void onListItemSelected(CharSequence item, int selectedIndex,
            int fromMenuRequestCode) {
        String lRole = "";
        // The two labels map to the roles "user" and "worker"; any other item text leaves the role
        // empty.
        switch (item.toString()) {
            case "业务人员":
                lRole = "user";
                break;
            case "工人":
                lRole = "worker";
                break;
            default:
                break;
        }
        doLogin(needCode, lRole);
    }

    /**
     * Keeps only "user" and "worker" roles. With none, a toast says the account has no role for
     * the app; with one, the login is repeated at once with it; with more, the user picks from a
     * list dialog targeting this fragment with code 1006. For example, roles user, admin and
     * worker give a two-item dialog.
     */
    private void handleUroleList(LoginUroleListBean bean) {
        ArrayList<LoginUroleListBean.LoginUroleBean> lMenuList = new ArrayList<>();
        ArrayList<String> lMenuTitleList = new ArrayList<>();
        // A null or empty role list does nothing, not even a toast.
        if (bean != null && bean.result != null && bean.result.size() > 0) {
            for (LoginUroleListBean.LoginUroleBean arResult : bean.result) {
                if ("user".equals(arResult.urole)
                        || "worker".equals(arResult.urole)) {
                    lMenuList.add(arResult);
                    lMenuTitleList.add(arResult.name);
                }
            }
            int lSize = lMenuList.size();
            if (lSize == 0) {
                AppTools.showToast(getContext(),
                        "该账号没有可登陆App的角色");
            } else if (lSize == 1) {
                doLogin(needCode, lMenuList.get(0).urole);
            } else if (lSize > 1) {
                String[] lMenuTitles = lMenuTitleList.toArray(new String[lMenuTitleList.size()]);
                ListDialogFragment.Builder builder = ListDialogFragment.createBuilder(getContext(),
                        getFragmentManager())
                        .setTitle("选择登录身份")
                        .setItems(lMenuTitles);
                ((ListDialogFragment.Builder) builder
                        .setTargetFragment(this, 1006)).show();
            }
        }
    }

    /**
     * The device id comes from AppPrefs under "ALIDEVICEID", empty if unset; name and password
     * come from the fields kept current by the watchers and checkInput.
     */
    private void doLogin(boolean needCode, String crole) {
        String lDeviceId = new AppPrefs(getContext())
                .getString("ALIDEVICEID", "");
        // Without the code requirement, both the image session id and the code are sent as null.
        if (needCode) {
            UPMember.getInstance().login(username, password, crole, randImageSessionId,
                    code, lDeviceId,
                    new LoginCallBack(getContext()));
        } else {
            UPMember.getInstance().login(username, password, crole, null,
                    null, lDeviceId,
                    new LoginCallBack(getContext()));
        }
    }
}

/*
 * Runs the notification settings screen, which has three toggles and a "do not disturb" row. The
 * message-detail and comment toggles mirror account settings held in the saved login result, while
 * the sound toggle lives only in local AppPrefs. Sound changes are written as soon as they happen.
 * Detail and comment changes are compared against the saved login result in onStop and sent to the
 * server only when they differ. On success, the callback writes them back into the saved login
 * result. If the user touches an account toggle while logged out, login starts instead, and a
 * subscriber refreshes the toggles once it succeeds.
 */
package com.veltarex.appPlatform.ui._me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.views.MyToggleView;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.ui.MsgNotDisturbFragment;
import com.veltarex.service.ui.views.BaseViewItemTip;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseActivity;
import api.app.FragmentShellActivity;
import g.api.tools.prefs.AppPrefs;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GSubUIscriber;
import g.api.tools.ghttp.RequestParams;
import g.api.views.buttonview.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNotificationActivity extends AbsBaseActivity implements
        View.OnClickListener, ToggleButton.OnToggleClickListener, ToggleButton.OnToggleChangedListener {
    private String title;

    private BaseViewItemTip mBVIMsgNotDisturbTip;
    private TextView mTVMsgNotDisturb;
    private LinearLayout mLLMsgNotDisturb;
    private MyToggleView mtv_comment;//评论：开关+描述
    private MyToggleView mtv_msg_detail;//消息详情：开关+描述
    private MyToggleView mtv_msg_sound;//声音：开关+描述


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_set_notifycation);

        title = getIntent().getStringExtra("TITLE");
        setup();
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
        ((TextView) findViewById(R.id.tv_top_title)).setText(title);
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_icon).setVisibility(View.GONE);

        mLLMsgNotDisturb = (LinearLayout)findViewById(R.id.layout_msg_not_disturb);
        mLLMsgNotDisturb.setOnClickListener(this);
        mTVMsgNotDisturb = (TextView)findViewById(R.id.tv_title);
        mTVMsgNotDisturb.setText(getString(R.string.msg_not_disturb));
        mBVIMsgNotDisturbTip = (BaseViewItemTip)findViewById(R.id.bvi_msg_not_disturb_tip);
        mBVIMsgNotDisturbTip.setText(getString(R.string.tips_msg_not_disturb));

        mtv_msg_detail = (MyToggleView) findViewById(R.id.mtv_msg_detail);
        mtv_msg_detail.setTitle(getString(R.string.display_msg_notification_details));
        mtv_msg_detail.setTip("关闭后，当收到系统消息时，通知提示将不显示发信人和内容摘要");
        // All three buttons share one listener, so the key stored under tag_0 is what touchToggle
        // and onToggle compare against to tell them apart.
        mtv_msg_detail.getToggleButton().setTag(R.id.tag_0, "mtv_msg_detail");

        mtv_comment = (MyToggleView) findViewById(R.id.mtv_comment);
        mtv_comment.setTitle("评论消息");
        mtv_comment.setTip("开启后，当有人评论您时，您将收到通知");
        mtv_comment.getToggleButton().setTag(R.id.tag_0, "mtv_comment");

        mtv_msg_sound = (MyToggleView) findViewById(R.id.mtv_msg_sound);
        mtv_msg_sound.setTitle("声音");
        mtv_msg_sound.setTip("当系统运行时，您可以设置是否需要声音");
        mtv_msg_sound.getToggleButton().setTag(R.id.tag_0, "mtv_msg_sound");

        mtv_msg_detail.getToggleButton().setOnToggleClick(this);
        mtv_comment.getToggleButton().setOnToggleClick(this);
        mtv_msg_sound.getToggleButton().setOnToggleClick(this);
        // Only the sound toggle gets a change listener; detail and comment are read back once, in
        // onStop.
        mtv_msg_sound.getToggleButton().setOnToggleChanged(this);

        // showUnNeedLoginBT is what creates sc, which onToggle writes through.
        checkIsLogin();
        showUnNeedLoginBT();
    }

    /**
     * The sound toggle answers true whatever the login state; the other two answer true only when
     * logged in, and otherwise start login and answer false.
     */
    @Override
    public boolean touchToggle(final ToggleButton tb) {
        if(tb.getTag(R.id.tag_0).toString().equals("mtv_msg_sound")){
            return true;
        }else{
            if(!ServiceUtil.isLoggedIn(SetNotificationActivity.this)){
                //未登录
                doLogin(tb.getContext());
                return false;
            }else{
                return true;
            }
        }
    }

    @Override
    public void onToggle(final ToggleButton tb, final boolean isOpen) {
        if (tb.getTag(R.id.tag_0).toString().equals("mtv_msg_sound")) {
            // Uses the same key that showUnNeedLoginBT reads on start.
            sc.putBoolean("RECEIVE_MSG_PLAY_SOUND", isOpen);
        }
    }

    /**
     * Sets detail and comment from the saved account settings when logged in, otherwise turns both
     * off; tag_1 records which of the two cases filled them.
     */
    private boolean checkIsLogin() {
        // lr is only dereferenced inside the logged-in branch.
        LoginResultBean lr = ServiceUtil.getLoginResult(this);
        if (ServiceUtil.isLoggedIn(this)) {

            if(lr.setting.push_showdetail){
                mtv_msg_detail.getToggleButton().setToggleOn();
            }else{
                mtv_msg_detail.getToggleButton().setToggleOff();
            }

            // push_comment is stored as a string, so Boolean.valueOf decides the state: "true" or
            // "TRUE" gives on, while "yes", "1" or null give off.
            if (Boolean.valueOf(lr.setting.extend.push_comment)) {
                mtv_comment.getToggleButton().setToggleOn();
            } else {
                mtv_comment.getToggleButton().setToggleOff();
            }
            mtv_msg_detail.getToggleButton().setTag(R.id.tag_1, true);
            mtv_comment.getToggleButton().setTag(R.id.tag_1, true);


            return true;
        } else {
            mtv_msg_detail.getToggleButton().setToggleOff();
            mtv_comment.getToggleButton().setToggleOff();


            mtv_msg_detail.getToggleButton().setTag(R.id.tag_1, false);
            mtv_comment.getToggleButton().setTag(R.id.tag_1, false);
        }
        return false;
    }

    private AppPrefs sc;

    /**
     * With nothing saved yet the default is true, so sound starts switched on.
     */
    private void showUnNeedLoginBT() {
        sc = new AppPrefs(this);
        boolean isPlaySound = sc.getBoolean("RECEIVE_MSG_PLAY_SOUND",true);
        if (isPlaySound) {
            mtv_msg_sound.getToggleButton().setToggleOn();
        } else {
            mtv_msg_sound.getToggleButton().setToggleOff();
        }
    }

    /**
     * The subscriber and the event passed to login share the class name as their key, which is how
     * a successful login reaches onSucc and reruns checkIsLogin.
     */
    private void doLogin(Context context) {
        // 登录成功后刷新开关状态
        new GSubUIscriber(SetNotificationActivity.class.getName(), true) {
            @Override
            protected void onSucc(GEvent event) {
                checkIsLogin();
            }
        };
        ServiceUtil.startLoginWithEvent(context,
                new GEvent(SetNotificationActivity.class.getName()));
    }

    /**
     * Example: the saved values are push_showdetail true and push_comment "false", and the user
     * turns comment on. Then true != false, so one request goes out with push_showdetail true and
     * an extend object whose fs_push_comment and push_comment are both "true", with fs_push_order
     * copied unchanged from the saved settings.
     */
    @Override
    protected void onStop() {
        LoginResultBean lr = ServiceUtil.getLoginResult(this);
        if (ServiceUtil.isLoggedIn(this)) {
            final boolean push_showdetail = mtv_msg_detail.getToggleButton().isToggleOn();
            final boolean push_comment = mtv_comment.getToggleButton().isToggleOn();
            if (push_showdetail != lr.setting.push_showdetail
                    || push_comment != Boolean.valueOf(lr.setting.extend.push_comment)
                    ) {
                final LoginResultBean loginResultBean = lr;
                // This new Extend only carries the string form of push_comment into the JSON; it
                // is not what gets saved.
                final LoginResultBean.Extend extend = new LoginResultBean.Extend();
                extend.push_comment = String.valueOf(push_comment);
                RequestParams params = new RequestParams();
                JSONObject _extend = new JSONObject();
                try {
                    _extend.put("fs_push_order", loginResultBean.setting.extend.fs_push_order);
                    _extend.put("fs_push_comment", extend.push_comment);
                    _extend.put("push_comment", extend.push_comment);
                } catch (JSONException e) {
                    // If a put throws, the puts after it are skipped and the partly filled object
                    // is still sent.
                    e.printStackTrace();
                }
                params.put("extend", _extend);
                params.put("push_showdetail", push_showdetail);
                // The saved bean changes only in the success callback, so after a failure the next
                // onStop compares against the old values again and resends.
                UPMember.getInstance().updateSettingMsg(params,
                        new MyGsonCallBack(this, loginResultBean, push_showdetail, push_comment));
            }
        }
        super.onStop();
    }

    /**
     * Holds the values that were sent so that onDoSuccess can copy them into the same login result
     * the comparison used, then persist it.
     */
    private class MyGsonCallBack extends GsonCallBack<JsonElementBean> {
        LoginResultBean loginResultBean;
        boolean push_showdetail;
        boolean push_comment;

        public MyGsonCallBack(Context context,
                              LoginResultBean loginResultBean, boolean push_showdetail, boolean push_comment) {
            super(context);
            this.loginResultBean = loginResultBean;
            this.push_showdetail = push_showdetail;
            this.push_comment = push_comment;
        }

        @Override
        protected void onDoSuccess(JsonElementBean t) {
            loginResultBean.setting.push_showdetail = push_showdetail;
            loginResultBean.setting.extend.push_comment = String.valueOf(push_comment);
            ServiceUtil.saveLoginResult(context, loginResultBean);
        }
    }

    /**
     * Only the do-not-disturb row is handled. It opens the fragment screen only after
     * ensureLoggedIn returns true, and only if the shell activity returns a non-null intent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_msg_not_disturb:
                if (ServiceUtil.ensureLoggedIn(v.getContext())) {
                    Intent intent = FragmentShellActivity.createIntent(SetNotificationActivity.this, MsgNotDisturbFragment.class, new Bundle());
                    if(intent != null){
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}

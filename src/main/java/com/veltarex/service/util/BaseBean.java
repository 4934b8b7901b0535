/*
 * Base of the JSON response beans: it holds the status and reason text and turns the status into
 * an action through handleSelf. Code 1 lets the caller go on. Other codes report failure to the
 * given RequestCallback and may also start a side flow: a login refresh that resends the held
 * request, a logout that clears stored login data and broadcasts it, a phone-binding screen, or a
 * verification-code dialog. GsonCallBack calls handleSelf on each parsed bean and only continues
 * when it returns true.
 */
package com.veltarex.service.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.veltarex.hlmt.cqjd.R;
import com.veltarex.sdl.fragment.VerificationCodeDialogFragment;
import com.veltarex.service.dr.UP;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.ui.BindPhoneAskActivity;

import g.api.tools.AppTools;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GSubscriber;
import g.api.tools.ghttp.RequestCallback;
import g.api.tools.cache.SharedPrefs;

import java.io.Serializable;

/**
 * service返回的json数据对象
 */
public class BaseBean implements Serializable{
    /**
     * Kept as text as the service sends it; getStatus parses it on demand.
     */
    public String status = "";
    public String reason = "";

    /**
     * Parses status to an int, and null or non-numeric text gives 0, which handleSelf treats as a
     * plain failure: "1" gives 1 and "x" gives 0.
     */
    public final int getStatus() {
        try {
            return Integer.parseInt(status);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 处理自身
     */
    public boolean handleSelf(Context context) {
        return handleSelf(context, null);
    }

    /**
     * 处理自身
     *
     * @return 子类应该继续调用
     */
    public boolean handleSelf(Context context, RequestCallback callBack) {
        switch (getStatus()) {
            // -7 and 0 forward the server's reason text to the callback, while most other branches
            // pass an empty message.
            case -7:
            case 0:
                if (callBack != null)
                    callBack.onFailure(reason);
                return false;
            case 1:
                return true;
            case -1:// 用户未登录，自动重新登录后重发请求
                reason = null;
                // The login callback resends the original request on success. On failure it wipes
                // the stored login JSON, broadcasts a logout and fails the held callback with a
                // null message.
                ServiceUtil.AutoLoginGsonCallBack loginCallBack = new ServiceUtil.AutoLoginGsonCallBack(context) {
                    @Override
                    protected void onDoSuccess(JsonElementBean bean) {
                        super.onDoSuccess(bean);
                        // Resending needs both the held callback and its request data; the login
                        // broadcast is sent only in that case, after the header params are applied
                        // and UP.send reuses the same callback.
                        if (holdCallBack != null && holdCallBack.getRequestData() != null) {
                            UP.setParamsHeader(context, holdCallBack.getRequestData().getParams());
                            UP.send(holdCallBack.getRequestData(), holdCallBack);

                            // 登录成功，返回登录数据
                            String json = ServiceUtil.getLoginJson(context);
                            BroadcastReceiverTools.sendLoginBroadcastReceiver(context, json);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        if (holdCallBack != null) {
                            // Only when a request was held does a failed refresh clear the stored
                            // login JSON and broadcast a logout.
                            SharedPrefs.get(context).put("user_login_json_string", "");
                            // 登录失败，退出登录
                            BroadcastReceiverTools.sendLogoutBroadcastReceiver(context);
                            holdCallBack.onFailure(null);
                        }
                    }
                };
                // The original callback travels inside the login callback so it can be resent or
                // failed once the refresh finishes. With a null callBack the refresh still runs
                // but nothing is resent.
                loginCallBack.setHoldCallBack(callBack);
                ServiceUtil.refreshLogin(context, loginCallBack);
                break;
            case -2:// 用户登录已失效
                // The caller is failed first; then the stored login result, common data and login
                // JSON are cleared and both logout broadcasts go out.
                if (callBack != null)
                    callBack.onFailure("");
                ServiceUtil.clearLoginResult(context);
                ServiceUtil.clearCommonData(context);
                SharedPrefs.get(context).put("user_login_json_string", "");
                BroadcastReceiverTools.sendLogoutBroadcastReceiver(context);
                // 给RN发送一个登出广播
                BroadcastReceiverTools.sendNoticeRNLogOutBroadcastReceiver(context);
                if (callBack != null) {
                    // callBack.getRequestData() must be non-null here, since its tag names both
                    // the subscriber and the retry event.
                    CallBackSubscriber callBackSubscriber = new CallBackSubscriber(callBack.getRequestData().getTag()) {

                        @Override
                        public void onSucc(GEvent pEvent) {
                            // On a success event the subscriber resends the held request with its
                            // params header. On a fail event it fails the held callback with an
                            // empty message.
                            if (holdCallBack != null && holdCallBack.getRequestData() != null) {
                                UP.setParamsHeader(holdCallBack.getContext(), holdCallBack.getRequestData().getParams());
                                UP.send(holdCallBack.getRequestData(), holdCallBack);
                            }
                        }

                        @Override
                        public void onFail(GEvent pEvent) {
                            if (holdCallBack != null) {
                                holdCallBack.onFailure("");
                            }
                        }
                    };
                    RequestCallback holdCallBaseCallBack = null;
                    // When callBack is itself an auto-login wrapper, the callback it holds is used
                    // instead, so a resend reaches the original requester rather than the wrapper.
                    if (callBack instanceof ServiceUtil.AutoLoginGsonCallBack) {
                        ServiceUtil.AutoLoginGsonCallBack gsonCallBack = (ServiceUtil.AutoLoginGsonCallBack) callBack;
                        holdCallBaseCallBack = gsonCallBack.getHoldCallBack();
                    } else {
                        holdCallBaseCallBack = callBack;
                    }

                    callBackSubscriber.setHoldCallBack(holdCallBaseCallBack);
                    // The guard runs ServiceUtil.checkLoginStatus with an event tagged by the
                    // request, at most once per guard instance.
                    LoginRetryGuard.getInstance().retryLogin(callBack.getContext(), new GEvent(callBack.getRequestData().getTag()));
                }
                break;
            case -4:// 请求绑定手机号
                if (callBack != null)
                    callBack.onFailure("");

                // Opens the phone-binding prompt. CLEAR_TOP removes activities above an existing
                // instance of it in the task instead of stacking another.
                Intent intent = new Intent(context, BindPhoneAskActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                // Only an Activity context can override the transition animation.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.push_null_0, R.anim.push_null_0);
                }
                break;

            case 1003:
                if (callBack != null)
                    callBack.onFailure("");

                // context must be a FragmentActivity here, or the cast throws ClassCastException.
                VerificationCodeDialogFragment.Builder builder = VerificationCodeDialogFragment.createBuilder(
                        context, ((FragmentActivity) context)
                                .getSupportFragmentManager());
                builder.setTitle("请输入验证码");
                builder.setCallBack(callBack);
                builder.setCancelable(false);
                builder.setCancelableOnTouchOutside(true);
                builder.show();
                break;
            // 1006 returns false without touching the callback, so the caller gets neither success
            // nor failure.
            case 1006:
                // 不需要回调
                break;

            // Any unlisted status shows the server reason as a toast and then fails the callback
            // with an empty message. When the callback is a GsonCallBack, that empty message
            // becomes its default toast.
            default:
                AppTools.showToast(context, reason);
                if (callBack != null)
                    callBack.onFailure("");
                break;

        }
        return false;
    }

	/**
	 * GSubscriber keyed by a subscribe string; it also carries the callback to resend or fail when
	 * an event arrives.
	 */
	public static class CallBackSubscriber extends GSubscriber{

        protected RequestCallback holdCallBack;
        public CallBackSubscriber(String pSubscribe) {
            super(pSubscribe);
        }

        public void setHoldCallBack(RequestCallback holdCallBack) {
            this.holdCallBack = holdCallBack;
        }
    }
}

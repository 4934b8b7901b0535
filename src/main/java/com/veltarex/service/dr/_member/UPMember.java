/*
 * Sends the member-account requests: sign-up, login, token refresh and logout, email or phone
 * binding and change, login and payment passwords, password recovery, security questions,
 * third-party login, and profile, setting and household-info updates. Each public method puts its
 * fields into a fresh RequestParams and turns it into a string. It merges that with getBaseParams
 * through getJsonContentParams, pairs the result with an endpoint path in getRequestData, and
 * hands it with the callback to send. No per-user state is kept, so the session ids and codes of
 * one step must be passed in by the caller to the next.
 */
package com.veltarex.service.dr._member;

import android.content.Context;

import com.veltarex.appPlatform.App;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.AppTools;
import g.api.tools.ghttp.RequestParams;
import g.api.tools.PasswordCipher;

import java.util.Map;
import java.util.Set;

/**
 * getRequestData, getJsonContentParams, getBaseParams and send come from UP; each endpoint
 * constant below is a path given to getRequestData and is referenced by one method only, sometimes
 * through an isEmail branch.
 */
public class UPMember extends UP {

    /* API列表 */

    // 判断 id 是否可用
    private static final String API_IS_ID_ALLOW_USED = "user/IsIdAllowUsed";
    // 注册
    private static final String API_REGISTER = "user/register";
    // 密码登录
    private static final String API_LOGIN = "user/login";
    // 用户 TOKEN 刷新
    private static final String API_LOGIN_REFRESH = "user/loginrefresh";
    // 退出登录
    private static final String API_LOGIN_OUT = "user/logout";


    /**
     * 更新 -- 头像 uid
     */
    private static final String API_USER_UPDATE_HEADER = "user/updateheader";

    // 更新用户信息
    private static final String API_USER_UPDATE = "user/update";

    // 户籍信息
    private static final String API_HOUSE_INFO = "org/user";

    /**
     * Used only by updateSettingMsg, which sends whatever RequestParams the caller built.
     */
    private static final String API_SETTING_UPDATE = "user/updatesetting";
    // 用户 - 重置登录密码
    private static final String API_USERPWD_RESET = "user/pwdreset";
    // 修改登录密码
    private static final String API_SUPDATELOGINPASSWORD= "user/pwdupdate";
    // 设置支付密码
    private static final String API_SETPAYTHPASSWORD = "user/paypwdset";
    // 校验支付密码
    private static final String API_VERIFYPAYMENTPASSWORD = "user/AuthByPayPassword";
    // 安全问题-列表
    private static final String API_GETQUESTION_LIST = "user/questionList";

    // 用户绑定 -- 邮箱绑定  --  发送邮箱验证码
    private static final String API_BIND_EMAIL_SEND = "user/EmailBindSetp1";
    // 验证邮箱验证码
    private static final String API_BIND_EMAIL_VERIFY= "user/EmailBindSetp2";

    // 用户绑定 -- 手机绑定  --  发送手机验证码
    private static final String API_BIND_PHONE_SEND = "user/PhoneBindSetp1";
    // 验证手机验证码
    private static final String API_BIND_PHONE_VERIFY = "user/PhoneBindSetp2";

    // 用户授权--已绑定邮箱后修改邮箱
    private static final String API_USER_AUTH_EMAIL_SEND = "user/EmailChangeStep1";
    /**
     * Second step of changing a bound email, picked by EmailOrPhoneChangeStep2 when isEmail is
     * true.
     */
    private static final String API_USER_AUTH_EMAIL_VERIFY = "user/EmailChangeStep2";

    // 用户授权--已绑定手机号后修改手机号
    private static final String API_USER_AUTH_PHONE_SEND = "user/PhoneChangeStep1";
    /**
     * Phone counterpart of the constant above, picked by EmailOrPhoneChangeStep2 when isEmail is
     * false.
     */
    private static final String API_USER_AUTH_PHONE_VERIFY = "user/PhoneChangeStep2";

    // 用户授权--通过手机验证码(用户处于登录状态)
    private static final String API_USER_AUTH_PASSWORD_BY_PHONE_SEND = "user/AuthByPhoneStep1";
    /**
     * Second step of phone-code authorisation, picked by AuthByEmailOrPhoneStep2 when isEmail is
     * false.
     */
    private static final String API_USER_AUTH_PASSWORD_BY_PHONE_VERIFY_CODE = "user/AuthByPhoneStep2";
    // 用户授权--通过邮箱验证码(用户处于登录状态)
    private static final String API_USER_AUTH_PASSWORD_BY_EMAIL_SEND = "user/AuthByEmailStep1";
    /**
     * Email counterpart of the constant above, picked by AuthByEmailOrPhoneStep2 when isEmail is
     * true.
     */
    private static final String API_USER_AUTH_PASSWORD_BY_EMAIL_VERIFY_CODE = "user/AuthByEmailStep2";
    // 用户授权--通过密保问题(用户处于登录状态)
    private static final String API_USER_AUTH_PASSWORD_BY_SECURITY_QUESTION_LIST = "user/AuthByQuestionStep1";
    /**
     * Second step of security-question authorisation, used by AuthByQuestionStep2 with a
     * caller-built payload.
     */
    private static final String API_USER_AUTH_PASSWORD_BY_SECURITY_QUESTION_VERIFY = "user/AuthByQuestionStep2";

    // 首次设置用户密码
    private static final String API_USER_FIRST_SETPASSWORD= "user/pwdfirstset";

    // 设置密保问题
    private static final String API_USER_SECURITY_QUESTION_SETUP = "user/QuestionSetup";

    // 发送用户验证码
    private static final String API_USER_PHONE_SEND = "random/usertextcode/send";
    // 校验用户验证码是否有效
    private static final String API_USER_PHONE_VERIFY = "random/usertextcode/verify";

    // 密码找回 -- 步骤一
    private static final String API_PASSWORD_FIND_EMAILOPHONE_SEND = "user/PwdFindSetp1";
    // 密码找回 -- 授权（邮箱、手机验证码）-- 发送
    private static final String API_PASSWORD_FIND_EMAILOPHONE_SEND1 = "user/PwdFindSetp2_Auth_EmailPhone_1";
    // 密码找回 -- 授权（邮箱、手机验证码）-- 校验
    private static final String API_PASSWORD_FIND_EMAILOPHONE_SEND2 = "user/PwdFindSetp2_Auth_EmailPhone_2";
    // 密码找回 -- 授权（密保问题）
    private static final String API_PASSWORD_FIND_SECURITY_QUESTION_SEND1 ="user/PwdFindSetp2_Auth_Question_1";
    /**
     * Second step of question-based recovery, used by PwdFindSetp2_Auth_Question_2 with a
     * caller-built payload.
     */
    private static final String API_PASSWORD_FIND_SECURITY_QUESTION_SEND2 = "user/PwdFindSetp2_Auth_Question_2";

    // 密码找回 -- 校验 uid、authresultsessionid
    private static final String API_USER_AUTHRESULTSESSION_VERIFY = "user/PwdFindSetp3";


    /**
     * Used by loginthird.
     */
    private static final String API_LOGIN_THIRD = "user/loginthird";
    /**
     * Used by registerthird.
     */
    private static final String API_REGISTER_THIRD = "user/registerthird";

    /******************* 单例构造 **************/
    private volatile static UPMember instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private UPMember() {}

    /**
     * Builds the single instance with double-checked locking. The outer null test skips the lock
     * once the instance exists. The inner test, under the class lock, stops two threads that both
     * passed the outer test from each building one. The volatile field makes the finished object
     * visible to other threads.
     */
    public static UPMember getInstance() {
        if (instance == null) {
            synchronized (UPMember.class) {
                if (instance == null) {
                    instance = new UPMember();
                }
            }
        }
        // Runs on every call, not only the first, so each caller sets the App host key to
        // basicPlatform again before using the instance; App.instance must already be set, or this
        // line throws NullPointerException.
        App.setHostKey(App.instance.getApplicationContext(), "basicPlatform");
        return instance;
    }


    /************************** 登录模块  ***************************/

    /**
     * * 判断该手机号是否可以注册
     *
     * @param id 用户id:手机号
     */
    public boolean IsIdAllowUsed(String id, GsonCallBack<JsonElementBean> callBack) {
        // Only ids that AppTools.isPhone accepts are sent; any other id returns false at once and
        // the callback is never used.
        if (!AppTools.isPhone(id)) {
            return false;
        }
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", "3");// 1-用户名，2—email，3—phone
        // callBack must not be null, because its context feeds getBaseParams; the same holds for
        // every method here except logout, which takes a Context directly.
        send(getRequestData(
                API_IS_ID_ALLOW_USED, getJsonContentParams(getBaseParams(callBack.getContext()), params.toString())),
                callBack);
        // True only means the request was handed to send, not that the id is free; the answer
        // arrives through the callback.
        return true;
    }

    /**
     * 注册用户
     *
     * @param idNumber
     *            手机或者邮箱号码
     * @param phoneOrEmailrandsessionId
     *            邮箱或者手机验证码会话编号(从发送验证码操作返回)
     * @param randcode
     *            验证码
     * @param pwd
     *            用户密码(方法内加密)
     * @param yaoqingma
     *            邀请码
     * @param callback
     *            回调
     */
    public void register(String idNumber, String phoneOrEmailrandsessionId, String randcode, String pwd,
                         String yaoqingma, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        try {
            // The password is encrypted with PasswordCipher before the other fields are put; if
            // that throws, the method returns without sending and without calling the callback.
            params.put("pwd", PasswordCipher.encrypt(pwd));
        } catch (Exception e) {
            return;
        }
        // An idNumber that isPhone rejects goes under the email_* keys with no isEmail check, so a
        // malformed id is sent as an email; the session id and code follow the same branch's keys.
        if (AppTools.isPhone(idNumber)) {
            params.put("phone", idNumber);
            params.put("phone_randsessionid", phoneOrEmailrandsessionId);
            params.put("phone_randcode", randcode);
        } else {
            params.put("email", idNumber);
            params.put("email_randsessionid", phoneOrEmailrandsessionId);
            params.put("email_randcode", randcode);
        }
        // The yaoqingma argument goes out as fromcode, the same key registerthird uses.
        params.put("fromcode", yaoqingma);
        send(getRequestData(
                API_REGISTER, getJsonContentParams(getBaseParams(callback.getContext()), params.toString())), callback);

    }

    /**
     * 用户登录
     *
     * @param id
     *            用户名/邮箱/手机号
     * @param pwd
     *            密码(方法内加密)
     * @param loginrole
     *            urole
     * @param randimagesessionid
     *            图片验证码 id
     * @param randimagecode
     *            图片验证码
     * @param deviceId
     *            设备 id
     * @param callback
     *            回调
     */
    public void login(String id, String pwd, String loginrole, String randimagesessionid, String randimagecode,
                      String deviceId, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("urole", loginrole);
        params.put("deviceid", deviceId);
        try {
            // Encryption runs after id, urole and deviceid are put, but a failure still returns
            // before send, so nothing is sent.
            params.put("pwd", PasswordCipher.encrypt(pwd));
        } catch (Exception e) {
            return;
        }
        // The image captcha pair is added only when both values are non-null; if either is null,
        // neither key is sent.
        if (randimagesessionid != null && randimagecode != null) {
            params.put("randimagesessionid", randimagesessionid);
            params.put("randimagecode", randimagecode);
        }
        send(getRequestData(
                API_LOGIN, getJsonContentParams(getBaseParams(callback.getContext()), params.toString())), callback);
    }

    /**
     * 用户 TOKEN 刷新
     *
     * @param token
     */
    public void loginrefresh(String token, String reftoken, String deviceId, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        // The current token goes under oldtoken, next to reftoken and deviceid.
        params.put("oldtoken", token);
        params.put("reftoken", reftoken);
        params.put("deviceid", deviceId);

        send(getRequestData(API_LOGIN_REFRESH, getJsonContentParams(getBaseParams(callback.getContext()), params
                .toString())), callback);
    }

    /**
     * 用户 TOKEN  退出
     */
    public void logout(Context context) {
        RequestParams params = new RequestParams();
        // Reads utoken from the stored login result, so one must exist when this runs; if
        // getLoginResult returns null, the dereference throws NullPointerException.
        params.put("losttoken", ServiceUtil.getLoginResult(context).utoken);
        // Builds the base params from the given context and passes null as callback, so this
        // method hands the caller no reply.
        send(getRequestData(API_LOGIN_OUT, getJsonContentParams(getBaseParams(context), params
                .toString())), null);
    }


    /*****************  用户个人信息  ***********************/

    /**
     * 绑定邮箱或手机 -- 发送验证码
     *
     * @param idNumber 邮箱或手机号
     * @param isEmail  是否为邮箱
     * @return 格式不正确时返回 false
     */
    public boolean EmailOrPhoneBindSetp1(String idNumber, boolean isEmail, GsonCallBack<JsonElementBean> callback) {
        // The isEmail flag picks the format check, the params key and the endpoint; a value
        // failing its check returns false and nothing is sent.
        if (isEmail) {
            if (!AppTools.isEmail(idNumber)) {
                return false;
            }
        } else {
            if (!AppTools.isPhone(idNumber)) {
                return false;
            }
        }
        RequestParams params = new RequestParams();
        params.put(isEmail ? "email" : "phone", idNumber);
        // Uses the send overload with a leading true, as the bind, change, auth, password-update,
        // text-code and header calls do; registration, login, recovery, payment-password and info
        // updates use the form without it.
        send(true, getRequestData(
                isEmail ? API_BIND_EMAIL_SEND : API_BIND_PHONE_SEND, getJsonContentParams(
                        getBaseParams(callback.getContext()), params.toString())), callback);

        return true;
    }

    /**
     * No format check here, unlike step one; the session id and code go under emailrandsessionid
     * and emailrandcode or phonerandsessionid and phonerandcode, without the underscore that
     * register uses.
     */
    public void EmailOrPhoneBindSetp2(String idNumber, String yanzhengmaId, String yanzhengma, boolean isEmail,
                                      GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        params.put(isEmail ? "email" : "phone", idNumber);
        params.put(isEmail ? "emailrandsessionid" : "phonerandsessionid", yanzhengmaId);
        params.put(isEmail ? "emailrandcode" : "phonerandcode", yanzhengma);

        send(true, getRequestData(isEmail ? API_BIND_EMAIL_VERIFY : API_BIND_PHONE_VERIFY, getJsonContentParams(
                        getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    public void questionList(GsonCallBack<SecurityBean> callback) {
        // No fields are added, so the content is built from the base params and an empty
        // RequestParams.
        RequestParams params = new RequestParams();
        send(getRequestData(
                API_GETQUESTION_LIST, getJsonContentParams(getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    /**
     * 设置密保问题
     * @param jsonString
     * @param callback
     */
    public void QuestionSetup(String jsonString, GsonCallBack<JsonElementBean> callback) {
        // jsonString goes where the other methods pass params.toString(), so the caller builds the
        // whole question payload; nothing is checked here.
        send(true, getRequestData(
                API_USER_SECURITY_QUESTION_SETUP, getJsonContentParams(getBaseParams(callback.getContext()), jsonString)),
                callback);
    }

    /**
     * Checks the new value's format as EmailOrPhoneBindSetp1 does and returns false without
     * sending on failure.
     */
    public boolean EmailOrPhoneChangeStep1(String emailOrPhone, String authResultSessionId, boolean isEmail,
                                           GsonCallBack<JsonElementBean> callback) {
        if (isEmail) {
            if (!AppTools.isEmail(emailOrPhone)) {
                return false;
            }
        } else {
            if (!AppTools.isPhone(emailOrPhone)) {
                return false;
            }
        }
        RequestParams params = new RequestParams();    // 注意这里先后顺序
        params.put("authresultsessionid", authResultSessionId);
        // The new value goes under newemail or newphone; the current binding is not sent, only
        // authresultsessionid.
        params.put(isEmail ? "newemail" : "newphone", emailOrPhone);
        send(true, getRequestData(
                isEmail ? API_USER_AUTH_EMAIL_SEND : API_USER_AUTH_PHONE_SEND, getJsonContentParams(
                        getBaseParams(callback.getContext()), params.toString())), callback);
        return true;
    }

    /**
     * 更改邮箱或手机
     *
     * @param authResultSessionId 会话 id
     * @param emailOrPhone        邮箱或手机
     * @param randsessionid       会话id
     * @param randCode            验证码
     */
    public void EmailOrPhoneChangeStep2(String authResultSessionId, String emailOrPhone, String randsessionid,
                                        String randCode, boolean isEmail, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();    // 注意这里先后顺序
        params.put("authresultsessionid", authResultSessionId);
        params.put(isEmail ? "newemail" : "newphone", emailOrPhone);
        // Step two repeats step one's new value and adds the code session id and code under the
        // new-prefixed keys that match isEmail; no format check is made here.
        params.put(isEmail ? "newemailrandsessionid" : "newphonerandsessionid", randsessionid);
        params.put(isEmail ? "newemailrandcode" : "newphonerandcode", randCode);

        send(true, getRequestData(
                isEmail ? API_USER_AUTH_EMAIL_VERIFY : API_USER_AUTH_PHONE_VERIFY, getJsonContentParams(
                        getBaseParams(callback.getContext()), params.toString())), callback);
    }

    /**
     * 修改登录密码
     *
     * @param oldPwd
     * @param newpwd
     * @param callback
     */
    public void pwdupdate(String oldPwd, String newpwd, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        try {
            // Old and new passwords are encrypted separately; a failure in either returns before
            // send, leaving the callback uncalled.
            params.put("pwdold", PasswordCipher.encrypt(oldPwd));
        } catch (Exception e1) {
            return;
        }
        try {
            params.put("pwdnew", PasswordCipher.encrypt(newpwd));
        } catch (Exception e) {
            return;
        }
        send(true, getRequestData(
                API_SUPDATELOGINPASSWORD, getJsonContentParams(getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    public void pwdfirstset(String pwd, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        try {
            // Sends the encrypted password with no old password, and returns without sending if
            // encryption throws.
            params.put("pwd", PasswordCipher.encrypt(pwd));
        } catch (Exception e) {
            return;
        }
        send(true, getRequestData(API_USER_FIRST_SETPASSWORD, getJsonContentParams(
                getBaseParams(callback.getContext()), params.toString())), callback);
    }

    /**
     * 重置登录密码
     *
     * @param authResultSessionId
     * @param newpwd
     * @param callback
     */
    public void pwdreset(String authResultSessionId, String newpwd, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        // authResultSessionId goes under user_resetpwd_sessionid, not the authresultsessionid key
        // used by PwdFindSetp3 and setPaymentPwd.
        params.put("user_resetpwd_sessionid", authResultSessionId);
        try {
            params.put("newpwd", PasswordCipher.encrypt(newpwd));
        } catch (Exception e) {
            return;
        }
        send(getRequestData(API_USERPWD_RESET, getJsonContentParams(getBaseParams(callback.getContext()), params
                .toString())), callback);
    }

    /**
     * 密码找回 -- 步骤一
     */
    public void PwdFindSetp1(String emailOrPhoneOrName, String randimagesessionid, String randimagecode,
                             GsonCallBack<PasswordFindBean> callback) {
        String type;
        // Type codes follow the scheme noted in IsIdAllowUsed; email is tested first, then phone,
        // and anything else counts as a user name, so a value both checks accept becomes "2".
        if (AppTools.isEmail(emailOrPhoneOrName)) {
            type = "2";
        } else if (AppTools.isPhone(emailOrPhoneOrName)) {
            type = "3";
        } else {
            type = "1";
        }
        RequestParams params = new RequestParams();
        params.put("id", emailOrPhoneOrName);
        params.put("type", type);
        // The captcha pair is put with no null check, unlike login.
        params.put("randimagesessionid", randimagesessionid);
        params.put("randimagecode", randimagecode);

        send(getRequestData(API_PASSWORD_FIND_EMAILOPHONE_SEND, getJsonContentParams(
                        getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    /**
     * 密码找回 -- 步骤二（邮箱或手机方式）-- 发送
     */
    public void PwdFindSetp2_Auth_EmailPhone_1(String uid, String randimagesessionid, String randimagecode,
                                                boolean isEmail, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        // mode uses "2" for email and "1" for phone, a different numbering from PwdFindSetp1's
        // type codes, where phone is "3"; the uid argument goes under id.
        params.put("mode", isEmail ? "2" : "1");
        params.put("id", uid);
        params.put("randimagesessionid", randimagesessionid);
        params.put("randimagecode", randimagecode);

        send(getRequestData(API_PASSWORD_FIND_EMAILOPHONE_SEND1, getJsonContentParams(
                        getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    /**
     * 密码找回 -- 步骤二（邮箱或手机方式）-- 校验
     */
    public void PwdFindSetp2_Auth_EmailPhone_2(String uid, String randsessionid, String randCode, boolean isEmail,
                                                GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        params.put("mode", isEmail ? "2" : "1");
        params.put("id", uid);
        // The session id and code go under plain randsessionid and randcode, without the email or
        // phone prefix of the bind calls.
        params.put("randsessionid", randsessionid);
        params.put("randcode", randCode);

        send(getRequestData(API_PASSWORD_FIND_EMAILOPHONE_SEND2, getJsonContentParams(
                        getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    /**
     * 密码找回（密保问题）
     */
    public void PwdFindSetp2_Auth_Question_1(String uid, String randimagesessionid, String randimagecode, int number,
                                              GsonCallBack<SecurityBean> callback) {
        RequestParams params = new RequestParams();
        params.put("id", uid);
        params.put("randimagesessionid", randimagesessionid);
        params.put("randimagecode", randimagecode);
        // number is sent as decimal text, e.g. 3 becomes "3"; the questions come back as a
        // SecurityBean.
        params.put("number", number + "");

        send(getRequestData(API_PASSWORD_FIND_SECURITY_QUESTION_SEND1, getJsonContentParams(
                        getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    /**
     * 密码找回（密保问题）
     */
    public void PwdFindSetp2_Auth_Question_2(String jsonStr, GsonCallBack<JsonElementBean> callback) {
        // jsonStr is the whole payload, as in QuestionSetup and AuthByQuestionStep2.
        send(getRequestData(API_PASSWORD_FIND_SECURITY_QUESTION_SEND2,
                getJsonContentParams(getBaseParams(callback.getContext()), jsonStr)),
                callback);
    }

    /**
     * 密码找回
     */
    public void PwdFindSetp3(String uid, String authresultsessionid, String newPwd,
                              GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        try {
            // Encryption runs before id and authresultsessionid are put, so a failure returns with
            // nothing sent.
            params.put("newpwd", PasswordCipher.encrypt(newPwd));
        } catch (Exception e) {
            return;
        }
        params.put("id", uid);
        params.put("authresultsessionid", authresultsessionid);

        send(getRequestData(
                        API_USER_AUTHRESULTSESSION_VERIFY,
                        getJsonContentParams(getBaseParams(callback.getContext()), params.toString())
                ), callback
        );
    }

    /* 设置支付密码 */
    public void setPaymentPwd(String authResultSessionId, String payPwd, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        try {
            // The pay password is encrypted like the login passwords and sent under paypwd,
            // followed by authresultsessionid.
            params.put("paypwd", PasswordCipher.encrypt(payPwd));
        } catch (Exception e) {
            return;
        }
        params.put("authresultsessionid", authResultSessionId);

        send(
                getRequestData(API_SETPAYTHPASSWORD,
                        getJsonContentParams(getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    /* 校验支付密码 */
    public void verifyPaymentPwd(String authResultSessionId, String payPwd, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        try {
            // The pay password is encrypted and sent under paypwd; an encryption failure returns
            // without sending.
            params.put("paypwd", PasswordCipher.encrypt(payPwd));
        } catch (Exception e) {
            return;
        }

        send(
                getRequestData(API_VERIFYPAYMENTPASSWORD,
                        getJsonContentParams(getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    /**
     * 发送用户验证码
     */
    public void userTextCodeSend(String random_type, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        // random_type goes under randtype, the same key userTextCodeVerify sends.
        params.put("randtype", random_type);

        send(true,
                getRequestData(
                        API_USER_PHONE_SEND,
                        getJsonContentParams(getBaseParams(callback.getContext()), params.toString())
                ),
                callback);
    }

    /**
     *  校验用户验证码是否有效
     */
    public void userTextCodeVerify(String random_type,
                                   String randcodessionid, String randcode, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        params.put("randtype", random_type);
        // The session key is spelled randcodessionid; keep that spelling when changing this call.
        params.put("randcodessionid", randcodessionid);
        params.put("randcode", randcode);

        send(true,
                getRequestData(
                        API_USER_PHONE_VERIFY,
                        getJsonContentParams(getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    /**
     * 通过验证码方式授权 -- 手机号码或邮箱
     *
     * @param callback
     */
    public void AuthByEmailOrPhoneStep1(boolean isEmail, GsonCallBack<JsonElementBean> callback) {
        // No fields are added; isEmail alone picks which endpoint is called.
        RequestParams params = new RequestParams();
        send(true,
                getRequestData(isEmail ? API_USER_AUTH_PASSWORD_BY_EMAIL_SEND : API_USER_AUTH_PASSWORD_BY_PHONE_SEND,
                        getJsonContentParams(getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    public void AuthByEmailOrPhoneStep2(String randsessionid, String yanzhengma, boolean isEmail,
                                        GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        // Keys are emailrandsessionid and emailrandcode or phonerandsessionid and phonerandcode,
        // the same pairs EmailOrPhoneBindSetp2 uses.
        params.put(isEmail ? "emailrandsessionid" : "phonerandsessionid", randsessionid);
        params.put(isEmail ? "emailrandcode" : "phonerandcode", yanzhengma);
        send(true,
                getRequestData(isEmail ? API_USER_AUTH_PASSWORD_BY_EMAIL_VERIFY_CODE : API_USER_AUTH_PASSWORD_BY_PHONE_VERIFY_CODE,
                        getJsonContentParams(getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    /**
     * 用户授权，通过密保问题
     *
     * @param number
     * @param callback
     */
    public void AuthByQuestionStep1(int number, GsonCallBack<SecurityBean> callback) {
        RequestParams params = new RequestParams();
        // number goes as text, as in PwdFindSetp2_Auth_Question_1, but no uid or captcha is sent
        // and send gets the leading true.
        params.put("number", number + "");
        send(true,
                getRequestData(
                        API_USER_AUTH_PASSWORD_BY_SECURITY_QUESTION_LIST,
                        getJsonContentParams(getBaseParams(callback.getContext()),params.toString())),
                callback);
    }

    public void AuthByQuestionStep2(String jsonStr, GsonCallBack<JsonElementBean> callback) {
        // jsonStr is the whole payload, built by the caller.
        send(true,
                getRequestData(
                        API_USER_AUTH_PASSWORD_BY_SECURITY_QUESTION_VERIFY,
                        getJsonContentParams(getBaseParams(callback.getContext()),jsonStr)),
                callback);
    }

    public void loginthird(String openid, String logintype, String access_token, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        // logintype goes under type; no captcha or device id is sent, unlike login.
        params.put("openid", openid);
        params.put("access_token", access_token);
        params.put("type", logintype);

        send(getRequestData(API_LOGIN_THIRD, getJsonContentParams(getBaseParams(callback.getContext()),
                params.toString())), callback);
    }

    public void registerthird(String openid, String logintype, String access_token, String uname,
                              String sinaUserImg, int userSex, String userBirthday, String headUrl, String yaoqingma,
                              String phone, String phoneRandomSessionId, String randcode, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        params.put("openid", openid);
        params.put("type", logintype);
        params.put("access_token", access_token);
        params.put("uname", uname);
        // The sinaUserImg argument is sent under unickname, and headUrl goes under headerurl
        // below.
        params.put("unickname", sinaUserImg);
        // userSex is sent as decimal text, e.g. 1 becomes "1".
        params.put("sex", userSex + "");
        params.put("birthday", userBirthday);
        params.put("headerurl", headUrl);
        params.put("fromcode", yaoqingma);
        // phone and its code pair always go under register's phone_* keys, with no isPhone check.
        params.put("phone", phone);

        params.put("phone_randsessionid", phoneRandomSessionId);
        params.put("phone_randcode", randcode);

        send(getRequestData(API_REGISTER_THIRD, getJsonContentParams(getBaseParams(callback.getContext()),
                params.toString())), callback);
    }

    /* 更新头像 -- uid */
    public void updateheader(String imageFile, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        // The photo is sent as the text AppTools.toBase64 returns for imageFile, inside the
        // content built by getJsonContentParams.
        params.put("photo", AppTools.toBase64(imageFile));

        send(true, getRequestData(
                        API_USER_UPDATE_HEADER,
                        getJsonContentParams(getBaseParams(callback.getContext()), params.toString())),
                callback);
    }

    /* 更新用户信息 */
    public void update(Map<String, String> updateParam, GsonCallBack<JsonElementBean> callback) {
        RequestParams params = new RequestParams();
        // A null map sends the request with no user fields; otherwise each map key becomes a
        // request key with its mapped value, so the caller picks the field names.
        if (updateParam != null) {
            Set<String> keys = updateParam.keySet();
            for (String key : keys) {
                params.put(key, updateParam.get(key));
            }
        }
        send(getRequestData(API_USER_UPDATE,
                getJsonContentParams(getBaseParams(callback.getContext()), params.toString())), callback);
    }

    public void updateSettingMsg(RequestParams params, GsonCallBack<JsonElementBean> callback) {
        // A null params is replaced by an empty one, so the request is still sent; a non-null one
        // is sent as given.
        if (params == null) {
            params = new RequestParams();
        }
        send(getRequestData(
                API_SETTING_UPDATE, getJsonContentParams(getBaseParams(callback.getContext()), params.toString())), callback);
    }


    /*
     * 获取用户户籍信息
     */
    public void homeinfo(RequestParams params, GsonCallBack<HomeInfoBean> callback) {

        // Same null handling as updateSettingMsg; the reply is read as a HomeInfoBean.
        if (params == null) {
            params = new RequestParams();
        }
        send(getRequestData(API_HOUSE_INFO, getJsonContentParams(getBaseParams(callback.getContext()), params
                .toString())), callback);
    }


}

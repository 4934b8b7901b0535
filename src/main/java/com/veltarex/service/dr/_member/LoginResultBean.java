/*
 * Holds a logged-in user's session and profile as public fields: the token pair with two long time
 * values, flags for which credentials are set, identity and contact strings, and the role. Nested
 * ext and setting objects hold further details, and Setting points on to Extend for more push
 * options.
 */
package com.veltarex.service.dr._member;

import java.io.Serializable;

public class LoginResultBean implements Serializable {
    public String utoken;
    public String reftoken;
    public long timelife;
    public long timelogin;

    /**
     * The have* flags are plain booleans, so one that is never set reads false, the same as an
     * explicit negative.
     */
    public boolean havepaypwd;
    public String ucode;
    public String uid;
    public String uname;
    public String unickname;
    public String header;
    public String header_hd;
    public String sex;
    public String birthday;
    public String cardid;
    public String phone;
    public String email;
    public String urole;
    public boolean haveloginpwd;
    public boolean havebindmail;
    public boolean havebindphone;
    public boolean havequestion;
    public LoginResultExtBean ext;

    public String im;
    public Setting setting;

    /**
     * 第三方登陆的平台名称
     */
    public String thirdPlatformName;

    public static class LoginResultExtBean implements Serializable {
        public String companyname;
        public String deptname;
        public String postname;
        public String sigin;
        public String mycode;

    }

    public static class Setting implements Serializable {
        public Extend extend;
        public String push_nowarn;
        public boolean push_showdetail;
        public String appid;
    }

    public static class Extend implements Serializable {
        public String push_comment;
        public String fs_push_order;
        public String fs_push_comment;
    }
}

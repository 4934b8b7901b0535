package com.veltarex.ssdk.tpl;

import java.io.Serializable;

/**
 * 第三方登陆后获取的用户信息bean<br/>
 * 注：有些字段可能为null
 */
public class ThirdPartyLoginBean implements Serializable {

    /**
     * String: 用户头像
     */
    public String header;

    /**
     * String: 用户昵称
     */
    public String nickname;

    /**
     * String: 用户ID
     */
    public String userId;

    /**
     * int: 用户性别
     */
    public int sex;
    /**
     * Values the helper stores in sex: BOY when the platform reports gender "m", GIRL for any
     * other gender. sex stays 0 (GIRL) when gender is null.
     */
    public static int BOY = 1;
    public static int GIRL = 0;

    /**
     * String: 开放平台用户验证
     */
    public String token;

    /**
     * String: 开放平台用户验证
     */
    public String tokenSecret;

    /**
     * String: 平台名称
     */
    public String platformName;

    /**
     * String: 开放平台唯一标识
     */
    public String platformType;
}

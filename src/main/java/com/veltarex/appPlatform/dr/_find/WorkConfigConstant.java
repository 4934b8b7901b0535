/*
 * Holds string values expected in work configuration fields; the sample icon type "IconFont"
 * equals ICONFONT and platform "native" equals PLATFORM_NATIVE.
 */
package com.veltarex.appPlatform.dr._find;

public class WorkConfigConstant {
    /**
     * 配置类型
     */
    public static final String CONFIGUREABLEPAGE = "ConfigureablePage";
    public static final String ICONFONT = "IconFont";
    public static final String TEXT = "Text";

    /**
     * 配置页面
     */
    public static class Page {
        public static final String SCAN = "Scan";
        public static final String CONTACTS = "Contacts";
    }

    /**
     * 平台
     */
    public static final String PLATFORM_NATIVE = "native";
    public static final String PLATFORM_RN = "rn";
}

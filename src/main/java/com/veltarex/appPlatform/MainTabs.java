/*
 * Holds the four main tab titles in display order.
 */
package com.veltarex.appPlatform;

public class MainTabs {
    public final static String[] tabTitles = {"首页","消息","工作","我"};
}

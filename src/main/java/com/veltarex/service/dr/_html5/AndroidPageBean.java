/*
 * Pairs an Android web page description with an iOS storyboard-based page.
 */
package com.veltarex.service.dr._html5;

public class AndroidPageBean {

    public WebViewJSBean android;
    public IosBean ios;

    public static class IosBean {
        public String className;
        public String storyboard;
    }
}

package com.veltarex.appPlatform.dr.bean;

import java.io.Serializable;

/**
 * Base of the detail results that can be shared; ShareBean is what a share sends (passed as the
 * "with_webshare_bean" extra).
 */
public class WebShareBean implements Serializable {

    public static class ShareBean implements Serializable {
        public String title;
        /**
         * Spelled titleimg with no underscore, unlike WebBean.title_img, so the two fields do not
         * map onto each other by name.
         */
        public String titleimg;
        public String content;
        public String url;
    }
}

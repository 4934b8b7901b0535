/*
 * Holds one banner's detail response under result.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.appPlatform.dr.bean.WebShareBean;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

public class BannerDetailBean extends BaseBean {

    public ResultBean result;

    /**
     * The fields match HomeHeadNewsDetailBean.ResultBean but are declared separately. The int and
     * boolean fields read 0 and false when absent.
     */
    public static class ResultBean extends WebShareBean implements Serializable {

        public String publishtime;
        public int hitcount;
        public String typeid;
        public String content;
        public String showtype;
        public int newsid;
        public String titleshort;
        public String titleimg;
        public String author;
        public boolean istop;
        public String title;
        public boolean canreply;
        public String url;
    }
}

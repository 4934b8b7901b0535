/*
 * Holds the share and help links returned by the server; each ResultBean starts with default
 * entries built from the app's base URL, so every field holds a value before any data is filled
 * in.
 */
package com.veltarex.service.dr._data;

import com.veltarex.AppBootstrap;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

public class ShareUrlBean extends BaseBean{
    public ResultBean result;

    public static class ResultBean implements Serializable{
        public ItemBean invite;
        public ItemBean help;
        public ItemBean help_score;
        public ItemBean app_download;

        /**
         * The help, score and download links add c and a query parameters to the base host; for
         * help_score the url is host + "?c=Help&a=Score". Only invite has a title and content.
         */
        public ResultBean() {
            String host = AppBootstrap.getBaseUrl();
            invite = new ItemBean("快来使用",host,"同事们快来下载啊！");
            help = new ItemBean(null,host+"?c=Help&a=Index",null);
            help_score = new ItemBean(null,host+"?c=Help&a=Score",null);
            app_download = new ItemBean(null,host+"?c=Share&a=Download",null);
        }
    }

    /**
     * Title, link and text for one share or help page.
     */
    public static class ItemBean implements Serializable{
        public String title;
        public String url;
        public String content;

        public ItemBean() {
        }

        public ItemBean(String title, String url, String content) {
            this.title = title;
            this.url = url;
            this.content = content;
        }
    }
}

/*
 * Holds one news detail response: a single ResultBean under result with the article's text,
 * counters and flags, shaped like the sample above.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.appPlatform.dr.bean.WebShareBean;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

public class HomeHeadNewsDetailBean extends BaseBean {

    /**
     * errcode : 0
     * result : {"publishtime":"2017-05-02 11:36","hitcount":103,"typeid":"3e931af7bbc7424891f080ab2ae4d856","content":"<p>正文</p>","showtype":"1","newsid":1,"titleshort":"摘要","titleimg":"1693431ac5514a99bad83677bd9b53dc","author":"作者","istop":false,"title":"标题","canreply":false}
     * errormsg : null
     */

    public ResultBean result;

    /**
     * Extends WebShareBean and has the same fields as BannerDetailBean.ResultBean, but the two are
     * separate types, so a change to one does not carry over to the other.
     */
    public static class ResultBean extends WebShareBean implements Serializable {
        /**
         * publishtime : 2017-05-02 11:36
         * hitcount : 103
         * typeid : 3e931af7bbc7424891f080ab2ae4d856
         * content : <p>正文</p>
         * showtype : 1
         * newsid : 1
         * titleshort : 摘要
         * titleimg : 1693431ac5514a99bad83677bd9b53dc
         * author : 作者
         * istop : false
         * title : 标题
         * canreply : false
         */
        public String publishtime;
        /**
         * hitcount and newsid are ints and istop and canreply are booleans, so a missing key reads
         * as 0 or false rather than null.
         */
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
        /**
         * url is not in the sample above and stays null when the response leaves it out.
         */
        public String url;
    }
}

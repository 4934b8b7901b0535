package com.veltarex.appPlatform.dr._news;

import com.veltarex.appPlatform.dr.bean.WebBean;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * News list response (store/news/show/list): one page of news, banners or headlines.
 */
public class NewsBeanList extends BaseBean {

    /**
     * Nothing here ties total to data.size(); both are read from the response as they come.
     */
    public ResultBean result;

    public static class ResultBean implements Serializable {
        public List<Data> data;
        public int total;
    }

    /**
     * One news item; title, title_img, content, showtype and url come from WebBean.
     */
    public static class Data extends WebBean implements Serializable {
        public String newsid;
        public String publishtime;
        public String titleshort;
        public String typeid;
        /**
         * A primitive int, so an item without a hit count reads as 0 rather than null.
         */
        public int hitcount;
    }
}

package com.veltarex.appPlatform.dr._home;

import com.veltarex.appPlatform.dr.bean.WebBean;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Headline list response. Apart from titleshort, each item's fields come from WebBean.
 */
public class HomeHeadLineListBean extends BaseBean {

    /**
     * errcode : 0
     * result : [{"publishtime":"2017-05-02 11:36","hitcount":103,"coverimg":"1693431ac5514a99bad83677bd9b53dc","typeid":"3e931af7bbc7424891f080ab2ae4d856","content":"<p>正文</p>","category_type":"1","titleshort":"摘要","category_id":"1","title":"标题"}]
     * errormsg : null
     */

    public List<DataBean> result;

    /**
     * Only titleshort is declared here. Other sample keys depend on WebBean to be kept.
     */
    public static class DataBean extends WebBean implements Serializable {
        /**
         * publishtime : 2017-05-02 11:36
         * hitcount : 103
         * coverimg : 1693431ac5514a99bad83677bd9b53dc
         * typeid : 3e931af7bbc7424891f080ab2ae4d856
         * content : <p>正文</p>
         * category_type : 1
         * titleshort : 摘要
         * category_id : 1
         * title : 标题
         */

        public String titleshort;

    }
}

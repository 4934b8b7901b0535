package com.veltarex.appPlatform.dr._home;

import com.veltarex.appPlatform.dr.bean.WebBean;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Banner list response. Other fields from the sample, such as title, are expected to come from
 * WebBean.
 */
public class BannerListBean extends BaseBean {


    /**
     * errcode : 0
     * result : [{"publishtime":"2017-05-02 11:36","hitcount":103,"coverimg":"1693431ac5514a99bad83677bd9b53dc","typeid":"3e931af7bbc7424891f080ab2ae4d856","content":"<p>正文</p>","category_type":"1","titleshort":"摘要","category_id":"1","title":"标题"}]
     * errormsg : null
     */

    public List<ResultBean> result;

    /**
     * Only publishtime and titleshort are declared here. The rest of the sample keys map to the
     * WebBean fields or are dropped.
     */
    public static class ResultBean extends WebBean implements Serializable {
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

        public String publishtime;
        public String titleshort;
    }
}

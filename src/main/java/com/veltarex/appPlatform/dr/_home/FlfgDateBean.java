/*
 * Reads the form instance list result, where data holds the items and total holds the count the
 * server reports.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FlfgDateBean extends BaseBean {
    public ResultBean result;

    public static class ResultBean implements Serializable {
        public List<Data> data;
        public int total;
    }

    /**
     * Each item extends FormInstanceBean, so instance metadata sits at the item's top level and
     * the form's own fields sit in content.
     */
    public static class Data extends FormInstanceBean implements Serializable {
        public Content content;

        /**
         * Content and Type are inner classes, not static ones, so each keeps a hidden reference to
         * its enclosing object. Java serialization of a Content therefore also writes out the Data
         * that holds it.
         */
        public class Content implements Serializable {
            public String docno;//文号
            public Type type;//类型
            public String applyclause;//适用的条款
            public String name;//法律法规名称
            public String revisedate;//修订时间
            public String note;//备注
            public String code;//编号
            public String iscancel;//是否注销 ?
            public String takeeffectdate;//生效实施时间
            public String bfjg;//颁发机关

            public class Type implements Serializable {
                public String key;
                public String name;
            }
        }
    }
}

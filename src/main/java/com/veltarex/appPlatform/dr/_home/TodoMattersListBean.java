/*
 * Holds the to-do list result: a total plus items. Each item describes a form with its business
 * fields (the biz_* fields) and a nested NodeBean.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TodoMattersListBean extends BaseBean {

    public ResultBean result;
    public static class ResultBean implements  Serializable{

        public int total;
        public List<DataBean> data;
    }

    public static class DataBean implements Serializable{

        public String createtime;
        public String recievetime;
        public String flowstate;
        public String formtype;
        public String serviceid;
        /**
         * node is null when the response has no node, so check it before reading its fields.
         */
        public NodeBean node;
        public String formname;
        public String biz_code;
        public String biz_varvalue;
        /**
         * remind_count and remind_maxtime are ints that read 0 when absent, and nothing here
         * compares them.
         */
        public int remind_count;
        public int remind_maxtime;
        public String biz_id;//业务id
        public String biz_title;//业务标题
        public String formtitle;
        public String biz_resid;//业务资源id

        /**
         * The current workflow node.
         */
        public static class NodeBean implements Serializable {
            /**
             * type : 2
             * name : 总包部经办会签
             * code : subhand
             * extend :
             * id : 93a33012d4b4445f
             * title_opinion :
             * title_siger :
             * allowprint : false
             * state :
             */

            public int type;
            /**
             * description is not in the sample above and stays null when omitted. allowprint reads
             * false when absent.
             */
            public String description;
            public String name;
            public String code;
            public String extend;
            public String id;
            public String title_opinion;
            public String title_siger;
            public boolean allowprint;
            public String state;
        }
    }
}

/*
 * Holds the schedule entries of a supervision matter, each with status, title, description and
 * creator, plus the reported total.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SupervisionMattersScheduleListBean extends BaseBean {
    public ResultBean result;

    public static class ResultBean implements Serializable {
        public List<DataBean> data;
        public int total;
    }

    public static class DataBean implements Serializable {
        public String status;
        public String createtime;
        public Creater creater;
        public String createuser;
        public String description;
        public String id;
        public String superviseid;
        public String title;
    }

    /**
     * This Creater is a separate class with the same fields as
     * SupervisionMattersCommentListBean.Creater, so values do not pass between the two without
     * copying.
     */
    public static class Creater implements Serializable {
        public String uid;
        public String unickname;
        public String uname;
        public String header;
        public String post;
        public String depaterment;
    }
}

/*
 * Holds the comment list for a supervision matter. data lists the comments, each with its replies,
 * and total gives the reported count.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SupervisionMattersCommentListBean extends BaseBean {
    public ResultBean result;

    public static class ResultBean implements Serializable {
        public List<DataBean> data;
        public int total;
    }

    /**
     * Replies nest one level only, because Reply has no reply field of its own.
     */
    public static class DataBean implements Serializable {
        public List<Reply> reply;
        public String content;
        public String createtime;
        public Creater creater;
        public String createuser;
        public String id;
        public String superviseid;
    }

    public static class Reply implements Serializable {
        public String createtime;
        public Creater creater;
        public String createuser;
        public String replyid;
        public String id;
        public String content;
        public String superviseid;
    }

    /**
     * Creater uses depaterment where SupervisionMattersListBean.OrganizationInfo uses department,
     * so the two person types are not interchangeable.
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

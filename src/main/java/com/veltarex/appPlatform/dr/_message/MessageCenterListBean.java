/*
 * Models the reply of UPMessage.getMsgNoticeList: result holds a total and a data list of notices,
 * and each notice may carry an extend block.
 */
package com.veltarex.appPlatform.dr._message;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MessageCenterListBean extends BaseBean implements Serializable {
    /**
     * All fields are public and unchecked, so result, data, extend and any string may be null, and
     * total and isread fall back to 0 and false.
     */
    public ResultBean result;

    public static class ResultBean implements Serializable {
        public int total;
        public List<Data> data;
    }

    public static class Data implements Serializable {
        public String content;
        public String id;
        public boolean isread;
        public String timecreate;
        public String timeread;
        public String title;
        public String typeid;
        public String typename;
        public ExtendBean extend;

        public static class ExtendBean implements Serializable {
            public String biz_id;
            public String formtype;
            public String func;
            public String todo_node;
            public String wfcode;
            public String planid;
        }
    }

}

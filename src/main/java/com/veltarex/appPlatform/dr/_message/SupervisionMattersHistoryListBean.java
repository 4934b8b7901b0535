/*
 * Models the reply of UPSupervise.getSupervisehistoryList: a total plus a data list of entries,
 * each with createtime, createuser and content strings.
 */
package com.veltarex.appPlatform.dr._message;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SupervisionMattersHistoryListBean extends BaseBean {
    public ResultBean result;

    public static class ResultBean implements Serializable{
        public int total;
        public List<HistoryBean> data;
    }

    public static class HistoryBean implements Serializable{
        public String createtime;
        public String createuser;
        public String content;
    }
}

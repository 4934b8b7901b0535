/*
 * Holds the detail response for one supervision matter.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

public class SupervisionMattersDetailBean extends BaseBean {
    /**
     * result is read with the shape of SupervisionMattersListBean.DataBean, so a change to that
     * class also changes how detail responses are read.
     */
    public SupervisionMattersListBean.DataBean result;

    /**
     * This nested DataBean keeps people fields such as leader, assis and cc as plain strings, not
     * as objects or lists.
     */
    public static class DataBean implements Serializable {
        public String leader;
        public String memo;
        public String assisleader;
        public String code;
        public String content;
        public String warningtime;//预警时间
        public String status;
        public String createuser;//督办人
        public String cc;
        public String completetime;//完成时间
        public String assis;
        public String endtime;//反馈截止时间
        public String id;
        public String createtime;//发起时间
        public String basis;//督办依据
        public String typename;
        public String director;
        public String typecode;
        public String title;//督办标题
        public String valuation;//督办重要程度
        public boolean isshow;//是否显示督办评估
        public int progress;//督办进度(百分比值)
    }
}

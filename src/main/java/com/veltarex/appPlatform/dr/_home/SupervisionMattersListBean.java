/*
 * Holds the supervision matter list. Each item carries its text, dates, people, files, progress
 * and an Opers set of action flags. A person appears as an OrganizationInfo: a single object for
 * director and leader, and a list for assis, user, assisleader and cc.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SupervisionMattersListBean extends BaseBean {
    public ResultBean result;

    public static class ResultBean implements Serializable {
        /**
         * total : 数据总条数
         */
        public List<DataBean> data;
        public int total;
    }

    /**
     * Dates such as createtime, warningtime and endtime are kept as text, and nothing here parses
     * or checks them.
     */
    public static class DataBean implements Serializable {
        public String memo;
        public String code;
        public String content;//督办内容
        public String warningtime;//预警时间
        public String status;//督办状态
        public String createuser;//督办人
        public String completetime;//完成时间
        public List<OrganizationInfo> assis;//协助对象信息
        public String endtime;//反馈截止时间
        public String id;//督办id
        public String createtime;//发起时间
        public String basis;//督办依据
        public String typename;//事项类型
        public OrganizationInfo director;
        public String typecode;
        public String title;//督办标题
        public String valuation;//督办重要程度
        public boolean isshow;//是否显示督办评估
        public int progress;//督办进度(百分比值)
        public List<SupervisionMattersFileListBean.FileBean> files;//文件列表
        public String createuserid;//创建用户id
        /**
         * daysremaining and updatecount are ints, so a missing key reads 0, the same as a real
         * zero.
         */
        public int daysremaining;//剩余天数
        public List<OrganizationInfo> user;//执行人信息列表
        public OrganizationInfo leader;//责任领导对象信息
        public List<OrganizationInfo> assisleader;//协助领导对象信息列表
        public String applytype;//申请类型
        public String applydetail;//申请原因
        public List<OrganizationInfo> cc;//抄送列表
        /**
         * opers is null when the response leaves it out, so check it before reading any flag.
         */
        public Opers opers;//能操作的事情列表
        public int updatecount;//进度请求次数
    }

    /**
     * Every flag is a boolean, so a flag the server omits reads false, the same value as a denied
     * action.
     */
    public static class Opers implements Serializable {
        /**
         * 是否能编辑
         */
        public boolean edit;
        /**
         * 是否能执行提交
         */
        public boolean submit;
        /**
         * 是否能移交
         */
        public boolean direct;
        /**
         * 是否能取消
         */
        public boolean cancel;
        /**
         * 是否能执行
         */
        public boolean execute;
        /**
         * 是否能申请
         */
        public boolean apply;
        /**
         * 是否能关闭
         */
        public boolean close;
        /**
         * 是否有超级管理员权限
         */
        public boolean admin;
        /**
         * 是否拥有删除权限
         */
        public boolean del;
    }

    /**
     * Has the same fields as the Creater types in the comment and schedule beans, except that this
     * one spells department as shown, so JSON keys must match this spelling.
     */
    public static class OrganizationInfo implements Serializable { //人员对象信息
        public String uid;
        public String unickname;
        public String uname;
        public String header;
        public String post;
        public String department;
    }
}

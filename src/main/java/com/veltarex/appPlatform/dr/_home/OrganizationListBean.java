package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import g.api.views.tree.TreeNodeDesc;
import g.api.views.tree.TreeNodeId;
import g.api.views.tree.TreeNodeName;
import g.api.views.tree.TreeNodePid;

import java.io.Serializable;
import java.util.List;

/**
 * Organisation list response, parsed as OrganizationBean items.
 */
public class OrganizationListBean extends BaseBean {

    public List<OrganizationBean> result;

    /**
     * A tree node annotated for unit and department display, keyed by id and linked by pid.
     */
    public static class DataBean implements Serializable {
        public int adminlevel;
        public String catalog;
        public String code;
        public String deptid;
        public String deptname;
        public boolean enable;
        public String fullname;
        public String header;
        @TreeNodeId
        public String id;
        @TreeNodeName
        public String name;
        @TreeNodePid
        public String pid;
        public String postid;
        @TreeNodeDesc
        public String postname;
        public int sort;
        public String typeid;
        public String ucode;
        public String unickname;
        /**
         * Client-side selection state, false by default.
         */
        public boolean isSelected = false;
    }
}

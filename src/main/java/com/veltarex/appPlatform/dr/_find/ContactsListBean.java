package com.veltarex.appPlatform.dr._find;

import com.veltarex.service.util.BaseBean;

import g.api.views.tree.TreeNodeDesc;
import g.api.views.tree.TreeNodeId;
import g.api.views.tree.TreeNodeName;
import g.api.views.tree.TreeNodePid;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for the contacts call. The list is parsed into ContactsBean items.
 */
public class ContactsListBean extends BaseBean {

    /**
     * Tree node for contacts. The annotated id, pid, name and postname fields give each node's
     * key, parent link, label and subtitle.
     */
    public static class DataBean implements Serializable {

        public String location;
        public String catalog;//组织机构类型
        public String phone;
        public String email;
        @TreeNodePid
        public String pid;
        @TreeNodeId
        public String id;
        public String header;//用户头像
        @TreeNodeName
        public String name;
        public int sex;//用户性别
        public String deptid;
        public String deptname;
        @TreeNodeDesc
        public String postname;
        public String unickname;
        public String postid;//岗位ID
        public int sort;//排序
        /**
         * Client-side selection flag. It stays false unless the response sets it.
         */
        public boolean isSelected = false;
    }

    public List<ContactsBean> result;
}

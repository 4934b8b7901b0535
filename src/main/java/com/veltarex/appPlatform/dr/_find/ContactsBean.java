/*
 * A serializable contact row whose state lives in public fields, reachable both directly and
 * through getters and setters that read and write the same fields. The annotations from
 * g.api.views.tree mark id, pid, name and postname, so code driven by those annotations finds the
 * node's identity, parent, label and description without these accessors. isSelected holds a
 * selection flag inside the bean, so it is serialized with the contact.
 */
package com.veltarex.appPlatform.dr._find;

import g.api.views.tree.TreeNodeDesc;
import g.api.views.tree.TreeNodeId;
import g.api.views.tree.TreeNodeName;
import g.api.views.tree.TreeNodePid;

import java.io.Serializable;

public class ContactsBean implements Serializable {

    public String location;
    public String catalog;//组织机构类型
    public String phone;
    public String email;
    /**
     * pid is an ordinary String with no check here. It is meant to match another bean's id, and
     * nothing here enforces that.
     */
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
     * Only this field has an initialiser; with the no-arg constructor, every other field starts as
     * null or 0.
     */
    public boolean isSelected = false;

    /**
     * Leaves all fields at their defaults for code that fills the public fields or setters
     * afterwards.
     */
    public ContactsBean() {
    }

    /** All fields in the order of ContactsBeanDao's columns. */
    public ContactsBean(String unickname, int sex, String postid, String deptid, String postname, String id, String pid, String catalog, String deptname, String name, int sort, String phone, String location, String header, String email, boolean isSelected) {
        // Arguments are positional and many neighbours are Strings, so a swapped pair such as id
        // and pid still compiles. Match calls against this signature, not the field order above.
        this.unickname = unickname;
        this.sex = sex;
        this.postid = postid;
        this.deptid = deptid;
        this.postname = postname;
        this.id = id;
        this.pid = pid;
        this.catalog = catalog;
        this.deptname = deptname;
        this.name = name;
        this.sort = sort;
        this.phone = phone;
        this.location = location;
        this.header = header;
        this.email = email;
        this.isSelected = isSelected;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}

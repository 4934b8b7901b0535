/*
 * A serializable organisation entry read in two ways: through the tree annotations on id, pid,
 * name and postname, and through the JsonTreeNode contract. Under that contract, getParentId hands
 * back pid and convertToJSONObject emits every field. Only some fields have getters; adminlevel,
 * code, deptid, enable, fullname, postid, typeid, ucode and isSelected are read through the public
 * fields.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.JsonTreeNode;

import g.api.views.tree.TreeNodeDesc;
import g.api.views.tree.TreeNodeId;
import g.api.views.tree.TreeNodeName;
import g.api.views.tree.TreeNodePid;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationBean implements JsonTreeNode, Serializable {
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
     * Kept in the bean and written to JSON, so a selection made in a list survives conversion and
     * serialization.
     */
    public boolean isSelected = false;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeader() {
        return header;
    }

    public String getDeptname() {
        return deptname;
    }

    public String getPostname() {
        return postname;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getPid() {
        return pid;
    }

    public String getCatalog() {
        return catalog;
    }

    public int getSort() {
        return sort;
    }

    /** Roots of the organisation tree have no pid. */
    @Override
    public String getParentId() {
        // Returns the same value as getPid, so the annotated tree and the JSON tree place a node
        // under the same parent.
        return pid;
    }

    /** All fields plus an empty "childArr" that the tree building fills. */
    @Override
    public JSONObject convertToJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        // org.json's put with a null object removes the key instead of storing null, so any null
        // String field is simply absent from the output object.
        object.put("adminlevel", adminlevel);
        object.put("catalog", catalog);
        object.put("code", code);
        object.put("deptid", deptid);
        object.put("deptname", deptname);
        object.put("enable", enable);
        object.put("fullname", fullname);
        object.put("header", header);
        object.put("id", id);
        object.put("name", name);
        object.put("pid", pid);
        object.put("postid", postid);
        object.put("postname", postname);
        object.put("sort", sort);
        object.put("typeid", typeid);
        object.put("ucode", ucode);
        object.put("unickname", unickname);
        object.put("isSelected", isSelected);
        // A new array on each call, so filling one node's children never touches another node's
        // output or an earlier conversion.
        object.put("childArr", new JSONArray());
        return object;
    }
}

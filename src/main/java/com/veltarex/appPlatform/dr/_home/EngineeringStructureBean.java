/*
 * Holds one node of an engineering structure list as nineteen text fields and lets tree-building
 * code treat it as a JsonTreeNode. getParentId reports pid, so the parent link follows that field.
 * convertToJSONObject copies every field into a new org.json object and adds an empty childArr.
 * The bean can be built empty and filled through setters, or built in one step through the full
 * constructor.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.JsonTreeNode;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EngineeringStructureBean implements JsonTreeNode, Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read instances written before compatible
     * changes, such as an added field. Changing this value makes earlier serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String wbsid;
    private String fullname;
    private String tempunitname;
    /**
     * amount, changeamount and accountamount are text, so a value such as "12.50" is carried as
     * sent, with no parsing or rounding. Any arithmetic needs an explicit conversion.
     */
    private String amount;
    private String changeamount;
    private String accountamount;
    private String typename;
    private String code;
    private String name;
    private String pid;
    private String selectionid;
    private String tempwbsid;
    private String tempunitid;
    private String pilenoprefix;
    private String beginpileno;
    private String endpileno;
    private String note;
    private String typeid;
    /**
     * sort is also text, so if nodes are ordered by it as text, "10" sorts before "9".
     */
    private String sort;

    /**
     * Every argument is a String bound by position in field order, so swapped arguments still
     * compile. Check each argument against the parameter list when calling.
     */
    public EngineeringStructureBean(String wbsid, String fullname, String tempunitname, String amount, String changeamount, String accountamount, String typename, String code, String name, String pid, String selectionid, String tempwbsid, String tempunitid, String pilenoprefix, String beginpileno, String endpileno, String note, String typeid, String sort) {
        this.wbsid = wbsid;
        this.fullname = fullname;
        this.tempunitname = tempunitname;
        this.amount = amount;
        this.changeamount = changeamount;
        this.accountamount = accountamount;
        this.typename = typename;
        this.code = code;
        this.name = name;
        this.pid = pid;
        this.selectionid = selectionid;
        this.tempwbsid = tempwbsid;
        this.tempunitid = tempunitid;
        this.pilenoprefix = pilenoprefix;
        this.beginpileno = beginpileno;
        this.endpileno = endpileno;
        this.note = note;
        this.typeid = typeid;
        this.sort = sort;
    }

    /**
     * Builds an empty bean that setters or a parser fill in later.
     */
    public EngineeringStructureBean() {
    }

    public String getWbsid() {
        return wbsid;
    }

    public void setWbsid(String wbsid) {
        this.wbsid = wbsid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getTempunitname() {
        return tempunitname;
    }

    public void setTempunitname(String tempunitname) {
        this.tempunitname = tempunitname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChangeamount() {
        return changeamount;
    }

    public void setChangeamount(String changeamount) {
        this.changeamount = changeamount;
    }

    public String getAccountamount() {
        return accountamount;
    }

    public void setAccountamount(String accountamount) {
        this.accountamount = accountamount;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSelectionid() {
        return selectionid;
    }

    public void setSelectionid(String selectionid) {
        this.selectionid = selectionid;
    }

    public String getTempwbsid() {
        return tempwbsid;
    }

    public void setTempwbsid(String tempwbsid) {
        this.tempwbsid = tempwbsid;
    }

    public String getTempunitid() {
        return tempunitid;
    }

    public void setTempunitid(String tempunitid) {
        this.tempunitid = tempunitid;
    }

    public String getPilenoprefix() {
        return pilenoprefix;
    }

    public void setPilenoprefix(String pilenoprefix) {
        this.pilenoprefix = pilenoprefix;
    }

    public String getBeginpileno() {
        return beginpileno;
    }

    public void setBeginpileno(String beginpileno) {
        this.beginpileno = beginpileno;
    }

    public String getEndpileno() {
        return endpileno;
    }

    public void setEndpileno(String endpileno) {
        this.endpileno = endpileno;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Returns pid unchanged, so calling setPid also changes which node counts as this node's
     * parent.
     */
    @Override
    public String getParentId() {
        return getPid();
    }

    /**
     * Builds a new object on each call, so edits to the result do not reach the bean and later
     * setter calls do not reach earlier results.
     */
    @Override
    public JSONObject convertToJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        // org.json removes a key when put is given null, so any field left null is missing from
        // the result rather than present as null. Readers must handle a missing key.
        object.put("accountamount", getAccountamount());
        object.put("amount", getAmount());
        object.put("beginpileno", getBeginpileno());
        object.put("changeamount", getChangeamount());
        object.put("code", getCode());
        object.put("endpileno", getEndpileno());
        object.put("fullname", getFullname());
        object.put("name", getName());
        object.put("note", getNote());
        object.put("pid", getPid());
        object.put("pilenoprefix", getPilenoprefix());
        object.put("selectionid", getSelectionid());
        object.put("sort", getSort());
        object.put("tempunitid", getTempunitid());
        object.put("tempunitname", getTempunitname());
        object.put("tempwbsid", getTempwbsid());
        object.put("typeid", getTypeid());
        object.put("typename", getTypename());
        object.put("wbsid", getWbsid());
        // childArr always starts empty here, because this method adds no children to it.
        object.put("childArr", new JSONArray());
        return object;
    }
}

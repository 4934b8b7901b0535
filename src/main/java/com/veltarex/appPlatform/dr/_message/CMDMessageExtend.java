/*
 * Holds four strings, func, bizid, formtype and wfcode, as a Serializable value with a
 * four-argument constructor, a no-argument one, and plain getters and setters.
 */
package com.veltarex.appPlatform.dr._message;

import java.io.Serializable;

public class CMDMessageExtend implements Serializable {
    /**
     * Pinned to 1L so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private String func;
    private String bizid;
    private String formtype;
    private String wfcode;


    public CMDMessageExtend(String func, String bizid, String formtype, String wfcode) {
        this.func = func;
        this.bizid = bizid;
        this.formtype = formtype;
        this.wfcode = wfcode;
    }

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public CMDMessageExtend() {

    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getBizid() {
        return bizid;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    public String getFormtype() {
        return formtype;
    }

    public void setFormtype(String formtype) {
        this.formtype = formtype;
    }

    public String getWfcode() {
        return wfcode;
    }

    public void setWfcode(String wfcode) {
        this.wfcode = wfcode;
    }
}

package com.veltarex.appPlatform.dr._home;

import java.io.Serializable;

/**
 * Local copy of one permission entry (cached as a list under "cache_key_hlmc_permit"). operids is
 * the server's operation list flattened with List.toString, e.g. "[ADD, EDIT]", or "".
 */
public class PermitBean implements Serializable {
    private String resid;
    private String resname;
    private String restype;
    /**
     * Kept as text, not a list. Reading the operations back means parsing the "[A, B]" form, and
     * "" means none.
     */
    private String operids;

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getResname() {
        return resname;
    }

    public void setResname(String resname) {
        this.resname = resname;
    }

    public String getRestype() {
        return restype;
    }

    public void setRestype(String restype) {
        this.restype = restype;
    }

    public String getOperids() {
        return operids;
    }

    public void setOperids(String operids) {
        this.operids = operids;
    }
}

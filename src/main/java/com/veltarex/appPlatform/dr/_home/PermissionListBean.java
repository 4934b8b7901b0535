/*
 * Holds permission entries, one per resource, each with its name, id, type and the ids of the
 * operations it allows.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class PermissionListBean extends BaseBean {

    /**
     * resname : 总包管理部
     * resid : 89ae5849061b1de931fac7a8eb4430af
     * restype : 9
     * operids : [DR_XBGD,DR_WTLX]
     */

    public List<DataBean> result;

    public static class DataBean implements Serializable {
        public String resname;
        public String resid;
        public String restype;
        /**
         * operids is null when the key is absent, so check it before searching.
         */
        public List<String> operids;
    }
}

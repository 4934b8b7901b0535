/*
 * Holds the parsed version-check reply. result.client describes the app update through haveupdate
 * and its option details, and result.data lists separate data entries, each with its own version
 * and URL.
 */
package com.veltarex.service.dr._mobile;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class VersionBean extends BaseBean {

    public ResultBean result;

    public static class ResultBean implements Serializable {
        public ClientBean client;
        public List<DataBean> data;
    }

    public static class ClientBean implements Serializable {
        public boolean haveupdate;
        public OptionBean option;
    }

    public static class OptionBean implements Serializable {
        public String clientname;
        public String lastversion;
        public String downloadurl;
        public String description;
        public boolean ondescription;
        public boolean onmustupdate;
    }

    public static class DataBean implements Serializable {
        public String dataid;
        public String dataname;
        public String lastversion;
        public String dataurl;
        public String description;
        /**
         * Unlike OptionBean, ondescription and onmustupdate are Strings here, not booleans.
         */
        public String ondescription;
        public String onmustupdate;
    }
}

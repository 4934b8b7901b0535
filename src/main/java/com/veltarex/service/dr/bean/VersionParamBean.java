/*
 * Builds a version payload. The constructor takes the app version from AppBootstrap and starts an
 * empty list, and add then appends one per-type entry at a time, in call order.
 */
package com.veltarex.service.dr.bean;

import com.veltarex.AppBootstrap;
import com.veltarex.service.dr._mobile.DataType;

import java.util.ArrayList;
import java.util.List;

public class VersionParamBean {

    public String version;
    private List<VersionTypeBean> data;
    public static class VersionTypeBean {
        private String dataid;
        private String version;

        public VersionTypeBean(DataType dataType, String version) {
            // The id is the toString text of the given DataType.
            this.dataid = dataType.toString();
            this.version = version;
        }
    }

    public VersionParamBean(){
        data = new ArrayList<>();
        version = AppBootstrap.getAppVersion();
    }

    public void add(VersionTypeBean bean){
        data.add(bean);
    }
}

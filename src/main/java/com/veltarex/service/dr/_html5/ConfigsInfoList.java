/*
 * Serializable wrapper around a list of configured entries, each holding title, color, icon,
 * module, form and function identifiers and a list of form types.
 */
package com.veltarex.service.dr._html5;

import java.io.Serializable;
import java.util.List;

public class ConfigsInfoList implements Serializable {

    public List<Info> list;

    public static class Info implements Serializable {
        public String title;
        public String moduleid;
        public String color;
        public String formid;
        public String icon;
        public String formname;
        public List<String> formtype;
        public String functionid;
    }
}

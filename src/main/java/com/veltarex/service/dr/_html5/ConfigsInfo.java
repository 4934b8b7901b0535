/*
 * Serializable record of one configured entry: title, color, icon, module, form and function
 * identifiers, and form types.
 */
package com.veltarex.service.dr._html5;

import java.io.Serializable;
import java.util.List;

public class ConfigsInfo implements Serializable {
    public String title;
    public String moduleid;
    public String color;
    public String formid;
    public String icon;
    public String formname;
    public List<String> formtype;
    public String functionid;
}

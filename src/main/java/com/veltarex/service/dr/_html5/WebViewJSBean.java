/*
 * Describes a page to open: a path or class name, whether login is needed, and nested properties
 * such as URL, title and item or user identifiers.
 */
package com.veltarex.service.dr._html5;

import java.io.Serializable;

public class WebViewJSBean implements Serializable {

    public Properties properties;
    public String path;
    public String className;
    public boolean needLogin;

    public class Properties implements Serializable {
        public String url;
        public String title;
        public boolean isHideNewHeader;
        public boolean isSingleSelect;
        public String data;

        public String newsid;
        public String id;

        public String USER_ID;
        public String user_header;
        public String user_nickName;

    }
}

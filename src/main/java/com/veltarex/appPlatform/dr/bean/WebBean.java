package com.veltarex.appPlatform.dr.bean;

import java.io.Serializable;

/**
 * Base of the list items a web page is shown for (banner, headline, news): showtype "url" opens
 * url, otherwise content is shown under title. Passed as the "to_towebview_object" extra.
 */
public class WebBean implements Serializable {
    public String title;
    /**
     * The thumbnail URL that NewsListAdapter loads into each row.
     */
    public String title_img;
    public String content;
    public String showtype;
    public String url;
}

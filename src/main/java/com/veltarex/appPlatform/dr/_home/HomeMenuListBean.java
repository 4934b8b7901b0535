/*
 * Holds a list of menu entries. fontIcon, ico and tintColor are ints, so each reads 0 when not
 * set.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class HomeMenuListBean extends BaseBean {

    public List<MenuBean> result;

    public static class MenuBean implements Serializable {

        public int fontIcon;
        public int ico;
        public String name;
        public int tintColor;
        public String content;
    }
}

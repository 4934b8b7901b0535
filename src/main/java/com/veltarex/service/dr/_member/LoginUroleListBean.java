/*
 * Holds a list of login roles, each with urole, name and notes strings; result stays null until
 * set.
 */
package com.veltarex.service.dr._member;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LoginUroleListBean extends BaseBean implements Serializable {
    public List<LoginUroleBean> result;

    public static class LoginUroleBean implements Serializable {
        public String urole;
        public String name;
        public String notes;
    }
}

/*
 * Carries the fields shared by every form instance, with the company details nested in
 * CompanyData.
 */
package com.veltarex.appPlatform.dr._home;

import java.io.Serializable;

public class FormInstanceBean implements Serializable {
    public String instanceid;
    public CompanyData company;
    public String formid;
    /**
     * total_files is an int, so it reads 0 when absent.
     */
    public int total_files;
    public String nextstep;
    public String createtime;
    public String signtime;
    public String moduleid;
    public String index_image;
    public String delflag;
    public String deluid;
    public String create_uname;
    public String create_uid;
    public String state_name;
    public String wfstate;
    public String state;//状态值

    /**
     * CompanyData is an inner class, so serializing it also writes out the enclosing
     * FormInstanceBean.
     */
    public class CompanyData implements Serializable {
        public String companyid;
        public String fullname;
        public String code;
        public String name;
        public String type;//组织机构类型
        public String project;
    }
}

/*
 * Pairs an organization list with an org string. The constructor keeps the caller's list itself,
 * not a copy.
 */
package com.veltarex.appPlatform.dr._home;

import java.util.List;

public class RoleOnlyCompareBean {
    public RoleOnlyCompareBean(List<OrganizationBean> list, String org) {
        this.list = list;
        this.org = org;
    }

    public List<OrganizationBean> list;//角色总列表
    public String org;

}

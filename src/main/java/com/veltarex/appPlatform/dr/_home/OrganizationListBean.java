/*
 * Holds the organization list response as a list of OrganizationBean under result.
 */
package com.veltarex.appPlatform.dr._home;

import com.veltarex.service.util.BaseBean;

import java.util.List;

public class OrganizationListBean extends BaseBean {

    public List<OrganizationBean> result;

}

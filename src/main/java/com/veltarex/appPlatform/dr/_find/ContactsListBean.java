/*
 * Holds the contacts response as a list of ContactsBean under result.
 */
package com.veltarex.appPlatform.dr._find;

import com.veltarex.service.util.BaseBean;

import java.util.List;

public class ContactsListBean extends BaseBean {

    public List<ContactsBean> result;
}

/*
 * A base observer for InfoCommonBean whose default updateNotify ignores the value, so subclasses
 * override it only when they need to.
 */
package com.veltarex.service.dr.observer;

import com.veltarex.service.dr._my.InfoCommonBean;

public abstract class InfoCommonBeanObserver implements BaseObserver<InfoCommonBean> {

    @Override
    public void updateNotify(InfoCommonBean infoCommonBean) {
        //do nothing
    }
}

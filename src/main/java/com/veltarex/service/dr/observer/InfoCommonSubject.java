/*
 * An abstract subject for InfoCommonBean in which attach and detach are no-ops and notifyObservers
 * is abstract. A subclass must supply delivery, and if it keeps observers it must also override
 * registration.
 */
package com.veltarex.service.dr.observer;

import com.veltarex.service.dr._my.InfoCommonBean;

public abstract class InfoCommonSubject implements BaseSubject<InfoCommonBeanObserver> {

    @Override
    public void attach(InfoCommonBeanObserver infoCommonBeanObserver) {
        //do nothing
    }

    @Override
    public void detach(InfoCommonBeanObserver infoCommonBeanObserver) {
        //do nothing
    }

    public abstract void notifyObservers(InfoCommonBean infoCommonBean);
}

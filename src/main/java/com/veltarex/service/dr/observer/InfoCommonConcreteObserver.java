/*
 * A lazily created single observer that keeps the most recent InfoCommonBean pushed to it.
 * getInstance is synchronized, so concurrent first calls still create just one instance.
 */
package com.veltarex.service.dr.observer;

import com.veltarex.service.dr._my.InfoCommonBean;

public class InfoCommonConcreteObserver extends InfoCommonBeanObserver {

    private static InfoCommonConcreteObserver instance;

    public static synchronized InfoCommonConcreteObserver getInstance() {
        if (instance == null) {
            instance = new InfoCommonConcreteObserver();
        }
        return instance;
    }

    @Override
    public void updateNotify(InfoCommonBean infoCommonBean) {
        // Each notification replaces the previous value, and a null notification clears it.
        this.mInfoCommonBean = infoCommonBean;
    }

    private InfoCommonBean mInfoCommonBean;

}

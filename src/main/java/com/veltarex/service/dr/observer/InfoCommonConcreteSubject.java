/*
 * A singleton subject that keeps observers in an ordered list. attach appends to the list, detach
 * removes the first equal entry, and notifyObservers calls updateNotify on each observer in the
 * order they were attached.
 */
package com.veltarex.service.dr.observer;

import com.veltarex.service.dr._my.InfoCommonBean;

import java.util.ArrayList;
import java.util.List;

public class InfoCommonConcreteSubject extends InfoCommonSubject {

    private static InfoCommonConcreteSubject mInstance;
    /**
     * Duplicates are not filtered out, so an observer attached twice is notified twice and needs
     * two detach calls.
     */
    private List<InfoCommonBeanObserver> mObserverList = new ArrayList<>();

    public static synchronized InfoCommonConcreteSubject getInstance() {
        if (mInstance == null) {
            mInstance = new InfoCommonConcreteSubject();
        }
        return mInstance;
    }

    @Override
    public void attach(InfoCommonBeanObserver infoCommonBeanObserver) {
        mObserverList.add(infoCommonBeanObserver);
    }

    @Override
    public void detach(InfoCommonBeanObserver infoCommonBeanObserver) {
        mObserverList.remove(infoCommonBeanObserver);
    }

    @Override
    public void notifyObservers(InfoCommonBean infoCommonBean) {
        // This loop iterates the live ArrayList, so attaching or detaching from inside
        // updateNotify during a notification throws ConcurrentModificationException.
        for (InfoCommonBeanObserver observer : mObserverList) {
            observer.updateNotify(infoCommonBean);
        }
    }
}

/*
 * The callback contract through which a subject pushes a value of type T.
 */
package com.veltarex.service.dr.observer;

public interface BaseObserver<T> {

    void updateNotify(T t);
}

/*
 * The registration contract a subject uses to add and remove listeners of type T.
 */
package com.veltarex.service.dr.observer;

public interface BaseSubject<T> {
    void attach(T t);

    void detach(T t);
}

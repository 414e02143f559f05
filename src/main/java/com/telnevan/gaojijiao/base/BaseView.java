/*
 * Contract for a view that is handed its presenter through setPresenter.
 */
package com.telnevan.gaojijiao.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}

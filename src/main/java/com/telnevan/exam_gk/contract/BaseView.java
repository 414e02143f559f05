/*
 * Common view contract: receives its presenter, toggles a loading indicator and shows toasts.
 */
package com.telnevan.exam_gk.contract;

public interface BaseView<T> {

    void setPresenter(T presenter);

    void showLoading();

    void closeLoading();

    void showToast(Object strOrId);//显示土司
}

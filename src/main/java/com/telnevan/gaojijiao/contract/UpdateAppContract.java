package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;

/**
 * App update check.
 */
public interface UpdateAppContract {

    interface Presenter extends BasePresenter {
        /**
         * @param showOld when the installed version is already the newest, say so
         */
        void start(boolean showOld);
    }
}

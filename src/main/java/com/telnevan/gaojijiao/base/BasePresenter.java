package com.telnevan.gaojijiao.base;

/**
 * Base of the contract presenters: start() begins the work, onDestroy() releases requests and
 * subscriptions when the view goes away.
 */
public interface BasePresenter {

    void start();

    void onDestroy();
}

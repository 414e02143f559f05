package com.telnevan.gaojijiao.listener;

/**
 * Called by a list when its end is reached and the next page should be loaded.
 */
public interface LoadMoreDataListener {

    void loadMore();
}

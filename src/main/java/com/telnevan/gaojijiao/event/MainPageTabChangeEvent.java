/*
 * Holds one public int, pageItemID, set by the constructor.
 */
package com.telnevan.gaojijiao.event;

public class MainPageTabChangeEvent {
    public int pageItemID;

    public MainPageTabChangeEvent(int pageItemID) {
        this.pageItemID = pageItemID;
    }
}

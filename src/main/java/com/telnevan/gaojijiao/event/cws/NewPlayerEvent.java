/*
 * Holds one boolean, loading, which the constructor sets to the value passed in.
 */
package com.telnevan.gaojijiao.event.cws;

public class NewPlayerEvent {
    public boolean loading = false;

    public NewPlayerEvent(boolean loading) {
        this.loading = loading;
    }
}

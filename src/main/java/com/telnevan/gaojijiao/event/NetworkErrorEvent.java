package com.telnevan.gaojijiao.event;

/**
 * A failed request. eventType names the screen that should show the error; screens listen for
 * their own type only.
 */
public class NetworkErrorEvent {
    public Throwable throwable;
    public String eventType;

    public NetworkErrorEvent(Throwable throwable, String eventType) {
        this.throwable = throwable;
        this.eventType = eventType;
    }
}

package com.telnevan.gaojijiao.event;

/**
 * Outcome of a payment, posted after the pay SDK returns.
 */
public class PayResultEvent {
    public boolean success;
    public String message;

    public PayResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}

/*
 * Holds one public int, num, set by the constructor.
 */
package com.telnevan.gaojijiao.event;

public class CarNumberEvent {
    public int num = 0;

    public CarNumberEvent(int num) {
        this.num = num;
    }
}

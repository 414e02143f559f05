package com.telnevan.gaojijiao.event;

/**
 * Marker event: the class page should close.
 */
public class ClassCloseEvent {
}

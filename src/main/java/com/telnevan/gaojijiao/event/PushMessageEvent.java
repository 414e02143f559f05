package com.telnevan.gaojijiao.event;

/**
 * Marker event: a push message arrived, so message counts should be reloaded.
 */
public class PushMessageEvent {
}

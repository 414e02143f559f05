/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.telnevan.gaojijiao.event;

public class ChoiceClassEvent {
}

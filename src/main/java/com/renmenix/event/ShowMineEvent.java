/*
 * Empty event class with no fields; its type alone is the signal.
 */
package com.renmenix.event;

public class ShowMineEvent {
}

package com.renmenix.bean;

/**
 * Payload of the unread message count call, which no screen reads.
 */
public class MessageCount {

}

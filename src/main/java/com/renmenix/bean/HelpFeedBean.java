package com.renmenix.bean;

/**
 * Payload of the help feedback call, which no screen reads.
 */
public class HelpFeedBean {

}

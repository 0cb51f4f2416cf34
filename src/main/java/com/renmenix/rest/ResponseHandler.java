/*
 * Declares an empty public class with no fields or behaviour.
 */
package com.renmenix.rest;

public class ResponseHandler {
}

/*
 * Response subclass that adds no fields or methods of its own.
 */
package com.renmenix.bean.response;

public class BindingResponse extends Response {

}

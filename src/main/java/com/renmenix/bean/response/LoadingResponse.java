/*
 * Response subclass that only fixes serialVersionUID at 1 and adds no data.
 */
package com.renmenix.bean.response;

public class LoadingResponse extends Response {

	private static final long serialVersionUID = 1L;
}

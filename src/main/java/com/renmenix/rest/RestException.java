/*
 * A checked exception carrying an error message, a numeric error code and the response text. The
 * no-argument super() call leaves getMessage() null, so read getErrorMsg() instead.
 */
package com.renmenix.rest;

public class RestException extends Exception {
	private static final long serialVersionUID = 1L;
	private String errorMsg;
	private int errorCode;
	private String response;

	public RestException(String msg, int errCode, String response) {
		super();
		errorMsg = msg;
		errorCode = errCode;
		this.response = response;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public Throwable initCause(Throwable throwable) {
		return super.initCause(throwable);
	}

}

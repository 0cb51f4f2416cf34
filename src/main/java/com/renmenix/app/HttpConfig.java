/*
 * Returns the root URL of the environment AppConfig.initApp selected; calling it before that setup
 * throws a NullPointerException.
 */
package com.renmenix.app;

public class HttpConfig {
	
	public static String getRootUrl(){
		return AppEnvironment.getAppEnvironment().getRootUrl();
	}
	

}

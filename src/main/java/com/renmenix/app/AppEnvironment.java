package com.renmenix.app;

public enum AppEnvironment {
	
	DEVELOPMENT("http://api.service.example", true),
	PRODUCTION("http://api.service.example", false);

	private String host;
	private boolean debug;
	
	
	AppEnvironment(String host, boolean debug){
		this.host = host;
		this.debug = debug;
	}
	
	/**
	 * The development host can be replaced by the system property shop.server (e.g.
	 * http://127.0.0.1:8080), read on every call.
	 */
	public String getRootUrl(){
		return (this == DEVELOPMENT ? System.getProperty("shop.server", this.host) : this.host) + "/app/";
	}
	
	public boolean getDebug(){
		return this.debug;
	}
	
	private static AppEnvironment mEnvironment;
	public static void setAppEnvironment(AppEnvironment environment){
		mEnvironment = environment;
	}
	
	public static AppEnvironment getAppEnvironment(){
		return mEnvironment;
	}
}

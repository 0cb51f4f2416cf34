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
	
	public String getRootUrl(){
		return this.host + "/app/";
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

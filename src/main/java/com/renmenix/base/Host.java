/*
 * Lets an activity or fragment store and return an integer host id, kept in a plain field by each
 * implementer.
 */
package com.renmenix.base;

public interface Host {
	
	public void setHostId(int hostId);
	
	public int getHostId();
	
}

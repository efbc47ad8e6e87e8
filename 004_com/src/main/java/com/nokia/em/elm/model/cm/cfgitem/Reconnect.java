/*
 * Holds whether a reconnect may fail and a type string, defaulting to false and an empty string.
 */
package com.nokia.em.elm.model.cm.cfgitem;

public class Reconnect {
	
	protected boolean myMayFail = false;
	protected String myType = "";
	
	public boolean isMayFail() {
		return myMayFail;
	}
	
	public void setMayFail(boolean mayFail) {
		this.myMayFail = mayFail;
	}
	
	public String getType() {
		return myType;
	}
	
	public void setType(String type) {
		this.myType = type;
	}
}

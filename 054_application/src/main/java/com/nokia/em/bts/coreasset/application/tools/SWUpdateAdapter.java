/*
 * Empty implementation of every SWUpdateListener callback, passed when the list-based update gets
 * no listener.
 */
package com.nokia.em.bts.coreasset.application.tools;

class SWUpdateAdapter implements SWUpdateListener {

	public void updateStarted() {}
	
	public void updateFailed() {}

	public void updateFinished() {}
	
	public void connected() {}
	
	public void connectFailed() {}

	public void resetStarted() {}

	public void resetFailed() {}
	
}

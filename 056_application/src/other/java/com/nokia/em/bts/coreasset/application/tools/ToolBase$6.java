/*
 * Hardware listener that reports completion through shared one-element arrays and wakes a thread
 * waiting on this listener. Either callback sets timeout[0] false before notifying; only failed
 * sets returnValue[0] false, and its code n is not kept.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareListener;

class ToolBase$6 implements HardwareListener {
	final ToolBase base;
	private final Boolean[] timeout;
	private final boolean[] returnValue;
	
	ToolBase$6(final ToolBase base, final Boolean[] timeout, final boolean[] returnValue) {
		super();
		this.base = base;
		this.timeout = timeout;
		this.returnValue = returnValue;
	}
	
	public void completed() {
		synchronized (this) {
			this.timeout[0] = false;
			this.notify();
		}
	}
	
	public void failed(final int n) {
		this.returnValue[0] = false;
		synchronized (this) {
			this.timeout[0] = false;
			this.notify();
		}
	}
}

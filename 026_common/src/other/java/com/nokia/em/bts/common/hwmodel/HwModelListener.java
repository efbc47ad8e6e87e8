/*
 * Callback contract that implementers receive when a hardware model is created or destroyed.
 */
package com.nokia.em.bts.common.hwmodel;

public interface HwModelListener {

	public void hwModelDestroyed();
	
	public void hwModelCreated();

}

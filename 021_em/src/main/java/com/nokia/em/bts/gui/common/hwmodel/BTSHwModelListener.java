/*
 * Callback contract for being told when the hardware model is created or destroyed.
 */
package com.nokia.em.bts.gui.common.hwmodel;

public interface BTSHwModelListener {

	public void hwModelDestroyed();
    public void hwModelCreated();
	
	
}

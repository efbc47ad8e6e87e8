/*
 * Notified when a dialog held by a DialogHolder is shown or hidden.
 */
package com.nokia.em.bts.common.dialog;

public interface DialogListener {
	
	public void onShown(Object sender, final DialogHolder holder);
	public void onHidden(Object sender, final DialogHolder holder);

}

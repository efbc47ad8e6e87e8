/*
 * Contract for closing a dialog with no result or with a given value.
 */
package com.nokia.em.bts.common.dialog;

public interface DialogResultHandler {
	
	public void close();
	public void closeWithValue(Object value);

}

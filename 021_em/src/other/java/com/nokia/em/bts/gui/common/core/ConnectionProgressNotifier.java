/*
 * Callback that receives connection progress updates as an untyped object.
 */
package com.nokia.em.bts.gui.common.core;

public interface ConnectionProgressNotifier
{
	public void showProgress(Object object);
}

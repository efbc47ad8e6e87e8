/*
 * Declares two parameterless void methods, getChildren and dispose.
 */
package com.nokia.em.sitemgr.services.commission;

/**
 * TreeNodeListener.
 * 
 * 
 */
public interface TreeNodeListener
{
	public void getChildren();

	public void dispose();
}

package com.nokia.em.bts.common.rfview;

/**
 * To refer any rf task
 * 
 */
public interface RfTask
{
	/**
	 * Used to start RF task
	 */
	void start();

}

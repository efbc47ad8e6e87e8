/*
 * Contract for objects that refresh their own state when asked.
 */
package com.nokia.em.bts.common.rfview;

public interface Updatable {
	public void update();
}

/*
 * Defines one no-argument refresh callback, for objects that can be asked to reload or redraw
 * their current state.
 */
package com.nokia.em.bts.common.core;

public interface Refreshable {
	
	public void refresh();

}

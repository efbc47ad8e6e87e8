/*
 * Holds no state or behaviour beyond a public no-argument constructor.
 */
package com.nokia.em.bts.gui.nora.component;

public class OperationListener {

	public OperationListener() {
		super();
	}

}

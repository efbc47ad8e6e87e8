/*
 * Lets a caller cancel an operation that is in progress.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface Interruptible {
	public void cancel();
}

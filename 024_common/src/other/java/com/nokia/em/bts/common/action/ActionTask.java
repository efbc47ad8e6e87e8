/*
 * A single-method contract for the work an action performs when it is triggered.
 */
package com.nokia.em.bts.common.action;

public interface ActionTask {
	public void execute();

}

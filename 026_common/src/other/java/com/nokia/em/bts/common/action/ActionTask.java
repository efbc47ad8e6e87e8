package com.nokia.em.bts.common.action;

/**
 * General interface defining how to execute a task for
 * user.
 */
public interface ActionTask {
	/**
	 * An overall method to be invoked when the action is triggered
	 */
	void execute();
}

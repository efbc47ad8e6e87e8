/*
 * Static helpers that fetch the action registered under a class in the shared ActionRegistry and,
 * for findTask, return that action's task.
 */
package com.nokia.em.bts.common.action;

import com.nokia.em.poseidon.services.ui.action.ActionRegistry;

public final class ActionLookup {

	private ActionLookup() { }

	public static <T extends ActionTask> T findTask(
			Class<? extends BTSAction<T>> factoryType) {
		BTSAction<T> action = (BTSAction<T>) ActionRegistry.getInstance().lookup(factoryType);
		// getTask builds the task on first use, so this call can create it as a side effect.
		return action.getTask();
	}

	public static <T> T findAction(
			Class<T> factoryType) {
		return (T) ActionRegistry.getInstance().lookup(factoryType);
	}

}

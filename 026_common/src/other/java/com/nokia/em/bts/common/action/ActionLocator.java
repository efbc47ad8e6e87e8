package com.nokia.em.bts.common.action;

import com.nokia.em.poseidon.services.ui.action.ActionRegistry;

/**
 * A convenient locator for actions so that it will be intuitive to access specific action.
 *
 */
public final class ActionLocator {

	/** The private constructor prevents instantiation.*/
	private ActionLocator() {}

	/**
	 * General method for developers to get action model
	 * @param action Class of the specific action
	 * @return The model of the action
	 */
	@SuppressWarnings("unchecked")
	public static <T extends ActionTask> T getAction(
			Class<? extends BTSAction<T>> action)
	{
		return ((BTSAction<T>) ActionRegistry.getInstance().get(
				action)).getModel();
	}

	/**
	 * General method for developers to get an instance from the registry
	 * @param service Class of the instance to be retrieved
	 * @return Desired instance
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> service)
	{
		return (T) ActionRegistry.getInstance().get(service);
	}
}

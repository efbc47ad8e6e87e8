package com.nokia.em.bts.common.view;

/**
 * 
 * Interface for Hardware Tree - Properties View Communication
 * 
 */
public interface GUIEventMediator {

	/**
	 * Published when GUI objects have been changed somehow.
	 * 
	 * @param theEmpty
	 *            Object connected to this message
	 * @param theMessage
	 *            GUI message with information of what was actually changed.
	 */
	public void objectChanged(Object theEmpty, GUIMessage theMessage);

	/**
	 * Set GUIEventMediator to a listener for GUIMessages
	 * 
	 * @param theListener
	 *            Set this as listener
	 */
	public void setGUIListener(GUIEventMediator theListener);

	/**
	 * Clears current listener setting
	 */
	public void removeGUIListener();
}

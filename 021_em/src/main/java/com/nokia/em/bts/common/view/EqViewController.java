package com.nokia.em.bts.common.view;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * Controller for EquipmentView
 * 
 */
public class EqViewController extends ControllerBase implements
		GUIEventMediator {
	/**
	 * Listener where this controller passes messages received from View
	 */
	private GUIEventMediator myListener = null;

	/**
	 * Destroys the class, removes reference to view, removes listener
	 * 
	 * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#destroy()
	 */
	public void destroy() {
		// Super is destroyed first, then the view and listener references are dropped so neither
		// is notified again.
		super.destroy();
		setView(null);
		myListener = null;
	}

	/**
	 * From GuiEventMediator, listen to message and pass it to listener and
	 * view
	 * 
	 * @param theObject
	 *            Object that caused message to be send because it has been
	 *            changed
	 * @param theMessage
	 *            GUIMessage instance including message type to be sent to
	 *            listener and view
	 */
	public void objectChanged(Object theObject, GUIMessage theMessage) {
		// The listener is notified first, then the view; the view must implement GUIEventMediator
		// or the cast fails.
		theMessage.sendObjectChangedMessage(this, theObject, myListener);
		theMessage.sendObjectChangedMessage(this, theObject,
				(GUIEventMediator) getView());
	}

	/**
	 * From GuiEventMediator, set object this will pass messages to
	 * 
	 * @param theListener
	 *            GUIEventMediator that will be notified when this handles
	 *            something
	 */
	public void setGUIListener(GUIEventMediator theListener) {
		myListener = theListener;
	}

	/**
	 * From GuiEventMediator, clear the current listener
	 */
	public void removeGUIListener() {
		myListener = null;
	}
}

package com.nokia.em.poseidon.services.ui.action;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class is registered as a PropertyChangeListener on a
 * PoseidonAction. It handles the actual property changes.
 * <p>
 * An ActionPropertyListener is assigned to a specific Java Swing
 * Component, the myComp field.
 * <p>
 * In order to extend it to other property changes the implementation
 * of the propertyChange method must be updated.
 *
 * @see PoseidonAction
 * @see ActionRegistry
 */

public class ActionPropertyListener implements PropertyChangeListener {
	
	/**
	 * The component whose visibility follows the action it listens to; set once in the
	 * constructor.
	 */
	protected Component myComp;

	/**
	 * @param comp The Component assigned to this PropertyListener.
	 */
	public ActionPropertyListener(Component comp) {
		myComp = comp;
	}
	
	/**
	 * Implements a {@link java.beans.PropertyChangeListener} method.
	 * This method defines which kind of property changes are
	 * observed.
	 * <p>
	 * Here only the visibility property changes are observed and
	 * applied to the myComp object.
	 * 
	 *  @see java.awt.Component
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// The literal must stay equal to PoseidonAction.PROPERTY_VISIBLE, or visibility changes
		// stop reaching the component.
		if ( "visible".equals ( evt.getPropertyName () ) ) {
			// Only the "visible" property is mirrored; any other property change is ignored. The
			// new value is unboxed, so the action must store a Boolean under this key.
			myComp.setVisible ( (Boolean) evt.getNewValue () );
		}
	}		
}

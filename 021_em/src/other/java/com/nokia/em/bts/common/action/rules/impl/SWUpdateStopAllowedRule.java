package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.software.SWUpdateController;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Rule For checking if it possible to stop sw update. Actions are disabled during closing activity, 
 * so stopping is prevented.
 */
public class SWUpdateStopAllowedRule
		extends ActionRule
		implements PropertyChangeListener {

	/**
	 * Constructor
	 */
	public SWUpdateStopAllowedRule() {
		// Listens only to the stopping-prevented property; other controller events do not reach
		// this rule.
		SWUpdateController.getInstance().addPropertyChangeListener(
				this, "PROPERTY_STOPPING_PREVENTED" );
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange( PropertyChangeEvent aEvent ) {
		// Inverts the new value: stopping is allowed only while it is not prevented. The new value
		// must be a non-null Boolean or unboxing fails.
		setEnabled( !( Boolean ) aEvent.getNewValue() );
	}
	
}

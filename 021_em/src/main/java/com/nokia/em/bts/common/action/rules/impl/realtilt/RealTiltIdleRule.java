/*
 * Disables a UI action rule while the antenna connect controller allows only disconnecting and
 * enables it otherwise, by listening to that controller's only-disconnect-allowed property and
 * inverting each new value.
 */
package com.nokia.em.bts.common.action.rules.impl.realtilt;

import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This rule is enabled unless the antenna connect controller only allows disconnecting.
 */
public class RealTiltIdleRule
    extends ActionRule
    implements PropertyChangeListener {
    
    /**
     * Constructor.
     */
    public RealTiltIdleRule() {
        // The listener is registered for this one property name, and no initial state is set, so
        // the rule reflects nothing until the first event.
        PoseidonRuntime.getRuntime().getService(
        		AntennaConnectController.class).addPropertyChangeListener(
        				"ONLY_DISCONNECT_ALLOWED_PROPERTY", 
        				this );
    }
    
    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange( PropertyChangeEvent aEvent ) {     
        Boolean onlyDisconnectAllowed = ( Boolean ) aEvent.getNewValue();
        // A value of true disables the rule, and false enables it.
        setEnabled(!onlyDisconnectAllowed);
    }
}

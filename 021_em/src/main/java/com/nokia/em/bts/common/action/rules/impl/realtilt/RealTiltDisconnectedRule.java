/*
 * Keeps a UI action rule enabled only while the antenna connect controller is not connected, by
 * listening to the controller's connected property and inverting each new value into the enabled
 * state.
 */
package com.nokia.em.bts.common.action.rules.impl.realtilt;

import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This rule is enabled when the antenna connect controller is not connected.
 */
public class RealTiltDisconnectedRule
    extends ActionRule
    implements PropertyChangeListener {
    
    /**
     * Constructor.
     */
    public RealTiltDisconnectedRule() {
        // No initial enabled state is set here, so until the first event the rule keeps whatever
        // state ActionRule starts with.
        PoseidonRuntime.getRuntime().getService(
        		AntennaConnectController.class).addPropertyChangeListener(
        				"CONNECTED_PROPERTY", this );
    }
    
    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange( PropertyChangeEvent aEvent ) {     
        Boolean connected = ( Boolean ) aEvent.getNewValue();
        // Inverted: a connected value of true disables the rule, and false enables it.
        setEnabled( !connected);
    }
}

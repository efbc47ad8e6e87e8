/*
 * Enables a UI action rule only while the antenna connect controller reports a connection: the
 * rule subscribes to the controller's connected property, and each change event copies the new
 * value into the enabled state.
 */
package com.nokia.em.bts.common.action.rules.impl.realtilt;

import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This rule is enabled when the antenna connect controller is connected.
 */
public class RealTiltConnectedRule
    extends ActionRule
    implements PropertyChangeListener {
    
    /**
     * Constructor.
     */
    public RealTiltConnectedRule() {
        // Starts disabled, so the action stays off until the first connected event arrives.
        setEnabled( false );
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
        
        // A value of true enables the rule and false disables it.
        setEnabled( connected );
    }   
}

/*
 * Holds the current MachineState and the CurrentValues that states act on. It is itself a
 * MachineState and passes apply and getLabel to whichever state is current, starting from
 * IdleState.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.CurrentValues;

public class StateContext implements MachineState {
    
    /**
     * This field is static, so all contexts share one value. The flag, event and command dispatch
     * code reads it.
     */
    public static boolean trace;

    private MachineState state = new IdleState();
    
    private CurrentValues values;
    
    public void setState( MachineState state ) {
        this.state = state;
    }
    
    public void setValues( CurrentValues values ) {
        this.values = values;
    }
    
    public CurrentValues getValues() {
        return this.values;
    }
    
    @Override
    public void apply(StateContext context) {
        // The argument is passed on, not this, so the state changes whichever context the caller
        // supplies.
        state.apply( context );
    }

    @Override
    public String getLabel() {
        return state.getLabel();
    }
    
    public MachineState getState() {
        return this.state;
    }

}

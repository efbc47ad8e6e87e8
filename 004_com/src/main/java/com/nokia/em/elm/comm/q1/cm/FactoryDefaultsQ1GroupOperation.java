/*
 * Chains three child operations on one SDN, added in this order: the factory default restore, a
 * wait, and a reset of the element. Cancel on error is switched on for the group, and its progress
 * is marked unpredictable.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.hw.ResetOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;

public class FactoryDefaultsQ1GroupOperation extends ModelGroupOperationImpl {

    public FactoryDefaultsQ1GroupOperation(ModelGroupImpl model, String sdn) {
        super(model, null);
        
        FactoryDefaultsQ1Operation factoryDefaults = new FactoryDefaultsQ1Operation(model, sdn);
        this.addChildOperation(factoryDefaults);
       
        // The wait is given 15 as its length and its own progress text.
        WaitOperation wait = new WaitOperation(model, 15, "Waiting For Factory Defaults...");
        this.addChildOperation(wait);
        
        ResetOperation reset = new ResetOperation(model, sdn);
        // Sets the reset's progress label to name the factory default context.
        reset.getProgress().setOperation("Reseting After Factory Defaults...");
        this.addChildOperation(reset);
        
        setCancelOnError(true);
        getProgress().setPredictable(false);
    }
}

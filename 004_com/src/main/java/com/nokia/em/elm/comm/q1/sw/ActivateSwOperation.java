/*
 * Wraps an ActivateSwCmd in a model operation labelled by its direction, with unpredictable
 * progress and cancelling turned off. The three-argument constructor always activates.
 */
package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class ActivateSwOperation extends Q1ModelOperationEx
{

    /**
     * Constructor
     * 
     * @param model
     */
    public ActivateSwOperation(ModelGroupImpl model, String unitSdn, int bankNumber, boolean activate)
    {
        // The activate flag picks both the command string inside ActivateSwCmd and this
        // operation's label.
        super(model, null, OPER_TYPE_NOT_DEFINED, new ActivateSwCmd(unitSdn, activate, bankNumber),
                activate ? "Activate SW" : "Cancel SW activation");
        getProgress().setPredictable(false);
        myIsCancellable = false;
    }

    public ActivateSwOperation(ModelGroupImpl model, String unitSdn, int bankNumber)
    {
        super(model, null, OPER_TYPE_NOT_DEFINED, new ActivateSwCmd(unitSdn, true, bankNumber), "Activate SW");
        getProgress().setPredictable(false);
        myIsCancellable = false;
    }

}

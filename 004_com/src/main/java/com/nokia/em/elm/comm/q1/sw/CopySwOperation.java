package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Operation to start or stop copying sw from a bank of the source unit to the target unit
 */
public class CopySwOperation extends Q1ModelOperationEx
{

    /**
     * Constructor, other parameters will be ignored if start == false
     * 
     * @param model not null
     * @param sourceUnitSdn not null
     * @param sourceBankNumber >= 0
     * @param targetUnitSdn not null
     * @param start
     */
    public CopySwOperation(ModelGroupImpl model, String sourceUnitSdn, int sourceBankNumber, String targetUnitSdn,
            boolean start)
    {
        super(model, null, OPER_TYPE_NOT_DEFINED, new CopySwCmd(sourceUnitSdn, sourceBankNumber, targetUnitSdn, start), "copy sw");
        getProgress().setPredictable(false);
        // Copy operations cannot be cancelled from the client.
        myIsCancellable = false;
    }

}

package com.nokia.em.elm.comm.q1.commissioning;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Q1 operation implementation to read the 'Main Rx Level' attribute.
 */
public class ReadRxLevelOperation extends Q1ModelOperationEx
{
    /**
     * Constructor.
     * 
     * @param modelGroup Model group
     * @param sdn SDN
     */
    public ReadRxLevelOperation(ModelGroupImpl modelGroup, String sdn)
    {
        // The null object id, 0 and empty string are passed through to the base operation
        // unchanged; only the command carries the SDN.
        super(modelGroup, null, OPER_TYPE_NOT_DEFINED, new ReadRxLevelCmd(sdn), "");
    }
}

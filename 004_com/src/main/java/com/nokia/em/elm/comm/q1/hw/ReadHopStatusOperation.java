package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.Radio;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Operation to read operational status values for radio hop.
 * Note that operation is performed for single link only, not to mix protected link members or radio hops within protected link.
 */
public class ReadHopStatusOperation extends Q1ModelOperationEx {

    public ReadHopStatusOperation(ModelGroupImpl group, Radio targetRadio) {
    	// Passes OPER_TYPE_NOT_DEFINED where ReReadHwOperation passes OPER_TYPE_MODIFY and names the operation directly here.
    	super(group, null, OPER_TYPE_NOT_DEFINED ,
    			new ReadHopStatusCommand(targetRadio), "Read Hop Status"
    	);
    }

}

/*
 * Wraps a FactoryDefaultsQ1Command for one SDN in a modify operation with no object id and
 * predictable progress.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class FactoryDefaultsQ1Operation extends Q1ModelOperationEx {

    public FactoryDefaultsQ1Operation(ModelGroupImpl group, String sdn) {
        super(group, null, OPER_TYPE_MODIFY, new FactoryDefaultsQ1Command(sdn),null);
        getProgress().setPredictable(true);
        getProgress().setOperation("Restoring Factory Defaults...");        
    }
    
}

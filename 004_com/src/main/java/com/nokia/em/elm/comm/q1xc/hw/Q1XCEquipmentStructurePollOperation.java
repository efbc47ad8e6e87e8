/*
 * Wraps one XC get request for a fixed equipment path into a Q1 model operation that cannot be
 * cancelled.
 */
package com.nokia.em.elm.comm.q1xc.hw;

import com.nokia.em.elm.comm.q1xc.Q1XCCommand;
import com.nokia.em.elm.comm.q1xc.Q1XCMessageFactory;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * XC R2.1 Get equipment structure polling operation for Q1.
 */
public class Q1XCEquipmentStructurePollOperation extends Q1ModelOperationEx {
    /**
     * Constructor.
     */
    public Q1XCEquipmentStructurePollOperation(ModelGroupImpl modelGroup) {
        // The MO id is null, so the operation is tied to no single managed object.
        super(modelGroup, null, OPER_TYPE_MODIFY, new Q1XCCommand(Q1XCMessageFactory.getInstance()
                .createGetRequest(false, "FHXC-1/XEQS-1", "k:11,200,2,1")), null);
        myIsCancellable = false;
        this.getProgress().setPredictable(false);
    }
}

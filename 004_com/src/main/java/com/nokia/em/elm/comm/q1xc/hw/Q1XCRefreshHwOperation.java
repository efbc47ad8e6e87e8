/*
 * Reads hardware information through one Q1 XC get request aimed at the wildcard "*", registered
 * as a read operation.
 */
package com.nokia.em.elm.comm.q1xc.hw;

import com.nokia.em.elm.comm.q1xc.Q1XCCommand;
import com.nokia.em.elm.comm.q1xc.Q1XCMessageFactory;
import com.nokia.em.elm.comm.xc.RefreshHwOperationXC;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * XC R2.1 Refresh hw info operation for Q1.
 */
public class Q1XCRefreshHwOperation extends Q1ModelOperationEx implements RefreshHwOperationXC {
    /**
     * Constructor.
     */
    public Q1XCRefreshHwOperation(ModelGroupImpl modelGroup) {
        // Passes false as the first get-request flag, where the topology poll passes true; no MO
        // id is set.
        super(modelGroup, null, OPER_TYPE_READ, new Q1XCCommand(Q1XCMessageFactory.getInstance()
                .createGetRequest(false, "*", "k:11,200,2,1")), null);
        this.getProgress().setPredictable(false);
        this.getProgress().setOperation("Refresh hardware information");
    }
}

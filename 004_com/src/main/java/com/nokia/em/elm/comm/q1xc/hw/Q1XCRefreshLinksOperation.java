/*
 * Refreshes links through one Q1 XC get request for a fixed path; the operation carries no MO id
 * and cannot be cancelled.
 */
package com.nokia.em.elm.comm.q1xc.hw;

import com.nokia.em.elm.comm.q1xc.Q1XCCommand;
import com.nokia.em.elm.comm.q1xc.Q1XCMessageFactory;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;

/**
 * XC R2.1 Refresh links operation for Q1.
 */
public class Q1XCRefreshLinksOperation extends Q1ModelOperationEx {
    /**
     * Constructor.
     */
    public Q1XCRefreshLinksOperation(ElmHwModelGroupImpl modelGroup) {
        // The target path is fixed, so every instance reads the same links whatever model group is
        // passed in.
        super(modelGroup, null, OPER_TYPE_MODIFY, new Q1XCCommand(Q1XCMessageFactory.getInstance()
                .createGetRequest(false, "FHXC-1/XCIU-1/XHOP-1", "k:11,200,2,1")), null);
        this.getProgress().setPredictable(false);
        this.getProgress().setOperation("Refresh links");
        myIsCancellable = false;
    }
}

/*
 * Refreshes one link's status by sending a Q1 XC get request for the caller's link SDN; the
 * operation cannot be cancelled.
 */
package com.nokia.em.elm.comm.q1xc.hw;

import com.nokia.em.elm.comm.q1xc.Q1XCCommand;
import com.nokia.em.elm.comm.q1xc.Q1XCMessageFactory;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;

/**
 * XC R2.1 Refresh single link status for Q1.
 */
public class Q1XCRefreshLinkStatusOperation extends Q1ModelOperationEx {
    /**
     * Constructor.
     * 
     * @param linkSdn SDN to refresh.
     */
    public Q1XCRefreshLinkStatusOperation(ElmHwModelGroupImpl modelGroup, String linkSdn) {
        // linkSdn is sent as given, with no CM prefix removed; the operation's own MO id stays
        // null.
        super(modelGroup, null, OPER_TYPE_MODIFY, new Q1XCCommand(Q1XCMessageFactory.getInstance()
                .createGetRequest(false, linkSdn, "k:11,200,2,1")), null);
        this.getProgress().setPredictable(false);
        this.getProgress().setOperation("Refresh link status");
        myIsCancellable = false;
    }
}

/*
 * A reset scenario whose request is a ResetMessage carrying the forceReset and keepState flags;
 * reply handling and testMode behaviour come unchanged from ResetScenario.start.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage2;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestReporter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

public class ResetWithFlagsScenario extends ResetScenario {

    private boolean forceReset;
    private boolean keepState;

    public ResetWithFlagsScenario(BtsConnection connection, BtsTestReporter reporter, NodeType origin, boolean forceReset, boolean keepState) {
        // Uses the origin constructor, so index stays -1 and retryCount is not touched;
        // createRequest below ignores the index in any case.
        super(connection, reporter, origin);
        this.forceReset = forceReset;
        this.keepState = keepState;
    }

    @Override
    protected ScenarioMessage2 createRequest(int id) {
        return new ResetMessage(id, origin, forceReset, keepState);
    }
}

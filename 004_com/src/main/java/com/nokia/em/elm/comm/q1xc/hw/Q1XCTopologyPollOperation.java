/*
 * Polls the MO topology with one Q1 XC get request for the wildcard "*", labelling progress with a
 * localized text.
 */
package com.nokia.em.elm.comm.q1xc.hw;

import com.nokia.em.elm.comm.q1xc.Q1XCCommand;
import com.nokia.em.elm.comm.q1xc.Q1XCMessageFactory;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

/**
 * XC R2.1 Topology GET operation for Q1.
 */
public class Q1XCTopologyPollOperation extends Q1ModelOperationEx {
    /**
     * Constructor.
     */
    public Q1XCTopologyPollOperation(ElmHwModelGroupImpl modelGroup) {
        // True as the first flag is what sets this apart from the hardware refresh, which sends
        // "*" with false.
        super(modelGroup, null, OPER_TYPE_MODIFY, new Q1XCCommand(Q1XCMessageFactory.getInstance()
                .createGetRequest(true, "*", "k:11,200,2,1")), null);
        this.getProgress().setPredictable(false);
        this.getProgress().setOperation(I18n.getI18n().getBaseBundle().getString("Poll MO Topology"));
    }
}

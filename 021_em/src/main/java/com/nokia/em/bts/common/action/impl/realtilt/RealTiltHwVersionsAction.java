/*
 * Action that requests antenna operation 1706 from the AntennaConnectController service. Each
 * createExecutable call wraps the request in a new anonymous executable without fields.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class RealTiltHwVersionsAction extends BTSAction {

    public RealTiltHwVersionsAction() {
        super(RealTiltHwVersionsAction.class);
    }

    @Override
    protected BTSExecutable createExecutable() {
        return new BTSExecutable() {

            public void execute() {
                // The service is resolved at execution time rather than at construction, so
                // building the action does not require the controller to exist yet.
                AntennaConnectController connectController = PoseidonRuntime.getRuntime().getService(AntennaConnectController.class);
                connectController.doAntennaOperation(1706);
            }

        };
    }

}

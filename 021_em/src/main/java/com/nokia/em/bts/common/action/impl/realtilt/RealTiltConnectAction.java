/*
 * Action that sends antenna operation code 1700 to the AntennaConnectController service. Each
 * createExecutable call returns a new anonymous executable that holds no state.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class RealTiltConnectAction extends BTSAction {

    public RealTiltConnectAction() {
        super(RealTiltConnectAction.class);
    }

    @Override
    protected BTSExecutable createExecutable() {
        return new BTSExecutable() {

            public void execute() {
                // The controller is looked up afresh on each execution, so the action itself never
                // keeps a reference to the service.
                AntennaConnectController connectController = PoseidonRuntime.getRuntime().getService(AntennaConnectController.class);
                connectController.doAntennaOperation(1700);
            }

        };
    }

}

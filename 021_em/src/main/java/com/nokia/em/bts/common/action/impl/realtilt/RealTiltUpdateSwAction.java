/*
 * Action that forwards antenna operation 1705 to the AntennaConnectController service. Each
 * createExecutable call builds a new anonymous executable that has no fields.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class RealTiltUpdateSwAction extends BTSAction {

    public RealTiltUpdateSwAction() {
        super(RealTiltUpdateSwAction.class);
    }

    @Override
    protected BTSExecutable createExecutable() {
        return new BTSExecutable() {

            public void execute() {
                // The service is fetched from the runtime at execution time, so the controller the
                // runtime holds at that moment receives the code.
                AntennaConnectController connectController = PoseidonRuntime.getRuntime().getService(AntennaConnectController.class);
                connectController.doAntennaOperation(1705);
            }

        };
    }

}

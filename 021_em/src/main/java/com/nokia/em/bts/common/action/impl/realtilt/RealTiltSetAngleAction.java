/*
 * Action that triggers antenna operation 1702 through the AntennaConnectController service. Each
 * createExecutable call creates a new anonymous executable that does only this one call.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class RealTiltSetAngleAction extends BTSAction {

    public RealTiltSetAngleAction() {
        super(RealTiltSetAngleAction.class);
    }

    @Override
    protected BTSExecutable createExecutable() {
        return new BTSExecutable() {

            public void execute() {
                // The controller is obtained from the runtime on each execution, not stored in a
                // field.
                AntennaConnectController connectController = PoseidonRuntime.getRuntime().getService(AntennaConnectController.class);
                connectController.doAntennaOperation(1702);
            }

        };
    }

}

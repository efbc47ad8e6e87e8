/*
 * Action that hands operation code 1708 to the runtime's AntennaConnectController service. A fresh
 * anonymous executable is made per createExecutable call and carries no state.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class RealTiltResetAction extends BTSAction {

    public RealTiltResetAction() {
        super(RealTiltResetAction.class);
    }

    @Override
    protected BTSExecutable createExecutable() {
        return new BTSExecutable() {

            public void execute() {
                // Each execution fetches the controller anew; the only distinguishing input among
                // the real-tilt actions is the code passed here.
                AntennaConnectController connectController = PoseidonRuntime.getRuntime().getService(AntennaConnectController.class);
                connectController.doAntennaOperation(1708);
            }

        };
    }

}

/*
 * Action whose executable looks up the AntennaConnectController service from the runtime and asks
 * it to run antenna operation 1703. A new anonymous executable is created on each createExecutable
 * call.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class RealTiltCalibrateAction extends BTSAction {

    public RealTiltCalibrateAction() {
        super(RealTiltCalibrateAction.class);
    }

    @Override
    protected BTSExecutable createExecutable() {
        return new BTSExecutable() {

            public void execute() {
                // The service is fetched on every run rather than cached, so whichever instance
                // the runtime holds at that moment is used.
                AntennaConnectController connectController = PoseidonRuntime.getRuntime().getService(AntennaConnectController.class);
                connectController.doAntennaOperation(1703);
            }

        };
    }

}

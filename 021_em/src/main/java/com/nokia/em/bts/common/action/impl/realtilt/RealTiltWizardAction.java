/*
 * Action that asks the runtime's AntennaConnectController service to run antenna operation 1707. A
 * new stateless anonymous executable is returned by every createExecutable call.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class RealTiltWizardAction extends BTSAction {

    public RealTiltWizardAction() {
        super(RealTiltWizardAction.class);
    }

    @Override
    protected BTSExecutable createExecutable() {
        return new BTSExecutable() {

            public void execute() {
                // The controller is resolved per run; each sibling real-tilt action differs from
                // this one only in the code it sends.
                AntennaConnectController connectController = PoseidonRuntime.getRuntime().getService(AntennaConnectController.class);
                connectController.doAntennaOperation(1707);
            }

        };
    }

}

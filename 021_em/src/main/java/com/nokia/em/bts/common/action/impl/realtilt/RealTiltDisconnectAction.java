/*
 * Action whose executable asks the AntennaConnectController service, fetched from the runtime, to
 * perform antenna operation 1701. Each createExecutable call yields a fresh stateless anonymous
 * executable.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class RealTiltDisconnectAction extends BTSAction {

    public RealTiltDisconnectAction() {
        super(RealTiltDisconnectAction.class);
    }

    @Override
    protected BTSExecutable createExecutable() {
        return new BTSExecutable() {

            public void execute() {
                // The runtime lookup happens per run, so this action follows whatever controller
                // instance the runtime currently provides.
                AntennaConnectController connectController = PoseidonRuntime.getRuntime().getService(AntennaConnectController.class);
                connectController.doAntennaOperation(1701);
            }

        };
    }

}

/*
 * Defines a BTS action that, when performed, passes operation code 1702 to the
 * AntennaConnectController service, which carries out the tilt change.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class AntennaSetTiltAction extends BTSAction
{
    public AntennaSetTiltAction()
    {
        super(AntennaSetTiltAction.class.getSimpleName());
    }

    @Override
    protected BTSExecutable createExecutable()
    {
        return new BTSExecutable()
        {
            @Override
            public void execute()
            {
                // The controller comes from the Poseidon runtime on each execute; the anonymous
                // executable has no fields, so repeated runs share nothing.
                AntennaConnectController antennaConnectController = PoseidonRuntime
                        .getRuntime().getService(AntennaConnectController.class);
                // set tilt operation
                antennaConnectController.doAntennaOperation(1702);
            }
        };
    }
}

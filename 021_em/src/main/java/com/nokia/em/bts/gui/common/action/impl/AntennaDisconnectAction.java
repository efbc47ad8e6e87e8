/*
 * Defines a BTS action that, when performed, passes operation code 1701 to the
 * AntennaConnectController service; the other antenna actions share this shape and change only the
 * code.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class AntennaDisconnectAction extends BTSAction
{
    public AntennaDisconnectAction()
    {
        super(AntennaDisconnectAction.class.getSimpleName());
    }

    @Override
    protected BTSExecutable createExecutable()
    {
        return new BTSExecutable()
        {
            @Override
            public void execute()
            {
                // The controller is requested from the Poseidon runtime on every run, so the
                // executable keeps no state of its own.
                AntennaConnectController antennaConnectController = PoseidonRuntime
                        .getRuntime().getService(AntennaConnectController.class);
                // disconnect operation
                antennaConnectController.doAntennaOperation(1701);
            }
        };
    }
}

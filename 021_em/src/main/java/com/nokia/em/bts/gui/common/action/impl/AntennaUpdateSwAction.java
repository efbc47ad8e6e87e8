/*
 * Defines a BTS action that, when performed, passes operation code 1705 to the
 * AntennaConnectController service, which performs the software update.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class AntennaUpdateSwAction extends BTSAction
{
    public AntennaUpdateSwAction()
    {
        super(AntennaUpdateSwAction.class.getSimpleName());
    }

    @Override
    protected BTSExecutable createExecutable()
    {
        return new BTSExecutable()
        {
            @Override
            public void execute()
            {
                // The controller is fetched from the Poseidon runtime each time execute runs;
                // nothing is cached in the action or its executable.
                AntennaConnectController antennaConnectController = PoseidonRuntime
                        .getRuntime().getService(AntennaConnectController.class);
                // update SW operation
                antennaConnectController.doAntennaOperation(1705);
            }
        };
    }
}

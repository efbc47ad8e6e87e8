/*
 * Defines a BTS action that, when performed, passes operation code 1708, the highest of the
 * antenna operation codes, to the AntennaConnectController service.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class AntennaResetAction extends BTSAction
{
    public AntennaResetAction()
    {
        super(AntennaResetAction.class.getSimpleName());
    }

    @Override
    protected BTSExecutable createExecutable()
    {
        return new BTSExecutable()
        {
            @Override
            public void execute()
            {
                // The executable fetches the controller from the Poseidon runtime on every run and
                // holds no reference between runs.
                AntennaConnectController antennaConnectController = PoseidonRuntime
                        .getRuntime().getService(AntennaConnectController.class);
                // reset operation
                antennaConnectController.doAntennaOperation(1708);
            }
        };
    }
}

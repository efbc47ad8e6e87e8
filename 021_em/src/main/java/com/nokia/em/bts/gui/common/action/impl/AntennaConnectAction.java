/*
 * Defines a BTS action that, when performed, passes operation code 1700 to the
 * AntennaConnectController service, which does the actual antenna work.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class AntennaConnectAction extends BTSAction
{
    public AntennaConnectAction()
    {
        super(AntennaConnectAction.class.getSimpleName());
    }

    @Override
    protected BTSExecutable createExecutable()
    {
        return new BTSExecutable()
        {
            @Override
            public void execute()
            {
                // Looked up from the Poseidon runtime on each execute rather than once at
                // construction, so no controller reference is held by the action.
                AntennaConnectController antennaConnectController = PoseidonRuntime
                        .getRuntime().getService(AntennaConnectController.class);
                // connect operation
                antennaConnectController.doAntennaOperation(1700);
            }
        };
    }
}

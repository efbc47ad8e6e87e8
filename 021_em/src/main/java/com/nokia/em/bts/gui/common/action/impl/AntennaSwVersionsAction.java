/*
 * Defines a BTS action that, when performed, passes operation code 1704 to the
 * AntennaConnectController service; the sibling update action uses the adjacent code 1705.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class AntennaSwVersionsAction extends BTSAction
{
    public AntennaSwVersionsAction()
    {
        super(AntennaSwVersionsAction.class.getSimpleName());
    }

    @Override
    protected BTSExecutable createExecutable()
    {
        return new BTSExecutable()
        {
            @Override
            public void execute()
            {
                // The service is looked up on each execute rather than stored, so the action
                // itself holds no controller between runs.
                AntennaConnectController antennaConnectController = PoseidonRuntime
                        .getRuntime().getService(AntennaConnectController.class);
                // get SW versions operation
                antennaConnectController.doAntennaOperation(1704);
            }
        };
    }
}

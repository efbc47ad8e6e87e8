/*
 * Defines a BTS action that, when performed, passes operation code 1706 to the
 * AntennaConnectController service; how the versions are fetched and shown is decided by that
 * controller.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class AntennaHwVersionsAction extends BTSAction
{
    public AntennaHwVersionsAction()
    {
        super(AntennaHwVersionsAction.class.getSimpleName());
    }

    @Override
    protected BTSExecutable createExecutable()
    {
        return new BTSExecutable()
        {
            @Override
            public void execute()
            {
                // The service is looked up on each execute instead of being kept in a field, so
                // every run asks the runtime again.
                AntennaConnectController antennaConnectController = PoseidonRuntime
                        .getRuntime().getService(AntennaConnectController.class);
                // get HW versions operation
                antennaConnectController.doAntennaOperation(1706);
            }
        };
    }
}

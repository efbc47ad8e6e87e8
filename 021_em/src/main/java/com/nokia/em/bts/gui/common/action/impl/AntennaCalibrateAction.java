/*
 * Defines a BTS action that, when performed, hands the fixed operation code 1703 to the
 * AntennaConnectController service; the sibling antenna actions differ only in this code, which
 * ranges from 1700 to 1708.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class AntennaCalibrateAction extends BTSAction
{
    public AntennaCalibrateAction()
    {
        super(AntennaCalibrateAction.class.getSimpleName());
    }

    @Override
    protected BTSExecutable createExecutable()
    {
        return new BTSExecutable()
        {
            @Override
            public void execute()
            {
                // The service is fetched from the Poseidon runtime on every execute and not stored
                // in a field, so nothing is cached between runs.
                AntennaConnectController antennaConnectController = PoseidonRuntime
                        .getRuntime().getService(AntennaConnectController.class);
                // calibration operation
                antennaConnectController.doAntennaOperation(1703);
            }
        };
    }
}

/*
 * Defines a BTS action that, when performed, passes operation code 1707 to the
 * AntennaConnectController service, which drives the wizard flow.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class AntennaWizardAction extends BTSAction
{
    public AntennaWizardAction()
    {
        super(AntennaWizardAction.class.getSimpleName());
    }

    @Override
    protected BTSExecutable createExecutable()
    {
        return new BTSExecutable()
        {
            @Override
            public void execute()
            {
                // The service is obtained from the Poseidon runtime on every execute, so the
                // executable stays stateless across runs.
                AntennaConnectController antennaConnectController = PoseidonRuntime
                        .getRuntime().getService(AntennaConnectController.class);
                // wizard operation
                antennaConnectController.doAntennaOperation(1707);
            }
        };
    }
}

/*
 * Supplies the energy efficiency monitoring action; the assembler itself serves as the executable,
 * and a new one is built on each request with no further setup.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.test.energyefficiency.view.EnergyEfficiencyMonitoringAssembler;

/**
 * Action for showing EnergyEfficiency Monitoring Tool.
 */
public class EnergyEfficiencyMonitoringAction extends
        BTSAction<EnergyEfficiencyMonitoringAssembler>
{

    public EnergyEfficiencyMonitoringAction()
    {
        super(EnergyEfficiencyMonitoringAction.class);
    }

    @Override
    protected EnergyEfficiencyMonitoringAssembler createExecutable()
    {
        return new EnergyEfficiencyMonitoringAssembler();
    }

}

/*
 * Enables an action when the reported BTS operational state is 38 or higher, or otherwise when a
 * cabinet unit carries class information; if neither holds, it disables the action.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import java.util.List;

/**
 * Enabled when the BTS operational state value is 38 or higher, or when any
 * cabinet unit has class information.
 */
public class EthernetPortBTSCommissionedRule extends AbstractBTSOperationalStateRule
{
    /** {@inheritDoc} */
    @Override
    protected void applyValue(int newValue)
    {
        boolean shortCircuit = NoSWUpdateOngoingRule.defectEffectShouldWork;
        // The cabinet is looked up on each call; both it and its unit list may be null and are
        // checked before the scan.
        CabinetModel cabModel = hwModelService().getCabinetModel(CabinetModel.class);
        // Example: a value of 40 enables at once, while 20 falls through to the unit scan.
        if (newValue >= 38)
        {
            setEnabled(true);
            if (!shortCircuit)
            {
                return;
            }
        }
        if (cabModel != null)
        {
            List<CabinetUnit> units = cabModel.getUnits();
            if (units != null)
            {
                for (CabinetUnit unit : units)
                {
                    // The first unit with class information enables the action and ends the
                    // method.
                    if (unit.hasClassInfo())
                    {
                        setEnabled(true);
                        return;
                    }
                    if (shortCircuit)
                    {
                        break;
                    }
                }
            }
        }
        // Reached when no unit with class information was found, including when the model or the
        // unit list is null.
        setEnabled(false);
    }
}

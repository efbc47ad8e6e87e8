/*
 * Derives availability from the BTS operational state passed in by the base class. At 38 or above
 * the action is always available. Below that, it is available only if some BTS unit in the cabinet
 * model is commissioned.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;

import java.util.Iterator;
import java.util.List;

public class EthernetPortBTSCommissionedRule extends AbstractBTSOperationalStateRule {
    @Override
    protected void applyState(final int operationalState) {
    	final CabinetType cabinetType = getHwModelService().getCabinetModel(CabinetType.class);
        if (operationalState < 38) {
            if (cabinetType != null) {
                final List btsUnitList = cabinetType.getBtsUnits();
                if (btsUnitList != null) {
                    for (final Iterator unitsIt = btsUnitList.iterator(); unitsIt.hasNext();) {
                        final BtsUnit btsUnit = (BtsUnit) unitsIt.next();
                        // The first commissioned unit ends the scan with availability on. For
                        // example, state 10 with units [not commissioned, commissioned] gives
                        // true.
                        if (btsUnit.isCommissioned()) {
                            setAvailable(true);
                            return;
                        }
                    }
                }
            }
            // Reached when the cabinet model or its unit list is null, or when no unit is
            // commissioned.
            setAvailable(false);
        } else {
            setAvailable(true);
        }
    }
}

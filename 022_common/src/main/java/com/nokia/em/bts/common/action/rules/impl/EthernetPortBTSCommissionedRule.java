/*
 * Enables the action when the operational state is 38 or higher. Below 38, it is enabled only if
 * the cabinet has a BB model reported as a rel3 system module.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;

import java.util.List;

public class EthernetPortBTSCommissionedRule extends AbstractBTSOperationalStateRule
{

    @Override
    protected void operationalStateUpdated(int newStatus)
    {
        BTSHwModelService hwService = getHWModelService();
        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
        // Example: 38 enables the action without reading the hardware model.
        if (newStatus >= 38)
        {
            setEnabled(true);
        }
        else
        {
            // A missing cabinet or BB list falls through to disabled.
            if (cabinetModel != null)
            {
                List<BBModel> bbModels = cabinetModel.getBBModels();
                if (null != bbModels)
                {
                    for (BBModel bbModel : bbModels)
                    {
                        // The first rel3 system module enables the action and ends the method.
                        if (bbModel.isRel3SystemModule())
                        {
                            setEnabled(true);
                            return;
                        }
                    }
                }
            }
            setEnabled(false);
        }
    }
}

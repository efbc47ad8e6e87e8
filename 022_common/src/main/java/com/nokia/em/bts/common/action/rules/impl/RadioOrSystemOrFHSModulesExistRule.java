package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.stream.Collectors;

/**
 * This rule enables if and only if at least one radio or system module or fhs module which is populated and commissioned must exist on a site
 *
 */
public class RadioOrSystemOrFHSModulesExistRule extends AbstractHWModelRule<ObjectModel> {

    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#doHwModelCreated()
     */
    @Override
    protected void doHwModelCreated() {
        // The rule is re-evaluated whenever the hardware model is created, a property changes or
        // the hardware state changes, so the enabled flag follows the live model.
        setEnabled(isUnitModuleExist());
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The superclass handler runs first so its model bookkeeping is done before the check
        // reads the model.
        super.propertyChange(evt);
        setEnabled(isUnitModuleExist());
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#hwStateChanged(com.nokia.em.bts.common.util.validation.ValidationResults)
     */
    @Override
    public void hwStateChanged(ValidationResults result) {
        super.hwStateChanged(result);
        setEnabled(isUnitModuleExist());
    }

    /**
     * Function to check whether at least one radio or system module or fhs module exist on a site.
     * 
     * @return true, if at least one radio or system module or fhs module which is populated and commissioned exist on a site
     */
    private boolean isUnitModuleExist() {
        BTSHwModelService hwService = getHWModelService();
        // HWConstants.RADIO is the only module group fetched besides "FHS"; no separate system
        // module query is made here.
        List<UnitModel> unitModels = hwService.getCabinetModel(AbstractCabinetModel.class).getUnitModels(HWConstants.RADIO);
        // The returned list is modified in place, which assumes getUnitModels returns a mutable
        // list.
        unitModels.addAll(hwService.getCabinetModel(AbstractCabinetModel.class).getUnitModels("FHS"));
        // A unit counts only if it both exists and is commissioned; an empty cabinet disables the
        // rule.
        List<UnitModel> available = unitModels.stream().filter(unitModel -> unitModel.exists() && unitModel.isCommissioned())
                .collect(Collectors.toList());
        return !available.isEmpty();
    }
}
